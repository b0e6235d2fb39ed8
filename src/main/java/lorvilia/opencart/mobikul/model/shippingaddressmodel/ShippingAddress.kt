/*
 * Holds the address-step reply as nested wrappers: ShippingAddress, then Addresses, then each
 * Address with its formatted text and its Fields.
 */
package lorvilia.opencart.mobikul.model.shippingaddressmodel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The checkout's address step: the customer's addresses, the default first. */
class ShippingAddress : BaseModel() {
    var shippingAddress: Addresses? = null

    class Addresses {
        /**
         * Declared MutableList, so holders may change it in place; null when the key is absent.
         */
        var addresses: MutableList<Address>? = null
    }
}

class Address {
    var addressId: String? = null
    var formatted: String? = null
    var address: Fields? = null

    class Fields {
        var firstname: String? = null
        var lastname: String? = null
        var address1: String? = null
        var city: String? = null
        var zone: String? = null
        var country: String? = null
        var postcode: String? = null
        var addressId: String? = null
    }
}
