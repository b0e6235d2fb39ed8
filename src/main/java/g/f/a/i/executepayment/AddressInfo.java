/*
 * Provides setters for address text, instructions, block, house or building number and street, but
 * declares no fields.
 */
package g.f.a.i.executepayment;

public class AddressInfo {

    public void setAddress(String address) {
    }

    public void setAddressInstructions(String addressInstructions) {
    }

    public void setBlock(String block) {
    }

    public void setHouseBuildingNo(String houseBuildingNo) {
    }

    public void setStreet(String street) {
    }

}
