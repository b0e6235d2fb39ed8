/*
 * Offers setters for card brand, expiry month, expiry year, number and issuer, but declares no
 * fields.
 */
package g.f.a.i.directpayment;

public class CardInfo {

    public void setBrand(String brand) {
    }

    public void setExpiryMonth(String expiryMonth) {
    }

    public void setExpiryYear(String expiryYear) {
    }

    public void setNumber(String number) {
    }

    public void setIssuer(String issuer) {
    }
}
