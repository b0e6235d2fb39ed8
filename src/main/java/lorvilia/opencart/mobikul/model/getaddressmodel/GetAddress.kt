/*
 * Gson models for the address book. GetAddress pairs each address_id with its display text in
 * AddressDatum. GetAddressInfo wraps one AddressFields, whose country_id and zone_id are ids
 * rather than names.
 */
package lorvilia.opencart.mobikul.model.getaddressmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The customer's address book: each address as one formatted (HTML) text, and the default one's id. */
class GetAddress : BaseModel() {
    /**
     * Holds an address id as a String, in the same form as AddressDatum.addressId; the default
     * entry is the one whose addressId equals this value.
     */
    @SerializedName("default")
    @Expose
    var default: String? = null

    @SerializedName("addressData")
    @Expose
    var addressData: List<AddressDatum>? = null
}

class AddressDatum {
    @SerializedName("address_id")
    @Expose
    var addressId: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null
}

/** One address of the book with its fields, for the address form. */
class GetAddressInfo : BaseModel() {
    @SerializedName("address")
    @Expose
    var address: AddressFields? = null
}

class AddressFields {
    @SerializedName("firstname") @Expose var firstname: String? = null
    @SerializedName("lastname") @Expose var lastname: String? = null
    @SerializedName("company") @Expose var company: String? = null
    @SerializedName("address_1") @Expose var address1: String? = null
    @SerializedName("address_2") @Expose var address2: String? = null
    @SerializedName("city") @Expose var city: String? = null
    @SerializedName("postcode") @Expose var postcode: String? = null
    @SerializedName("country_id") @Expose var countryId: String? = null
    @SerializedName("zone_id") @Expose var zoneId: String? = null
    /**
     * Here the same "default" key is a Boolean, not an id, and a reply without it leaves false.
     */
    @SerializedName("default") @Expose var default: Boolean = false
}
