/*
 * Holds one address entry's name, address, lastname, zip, zone, id and fragment tag as mutable
 * nullable strings, with no logic.
 */
package lorvilia.opencart.mobikul.models

class AddressInfo(
    var name: String?,
    var address: String?,
    var lastname: String?,
    var fragmentTag: String?,
    var zip: String?,
    var addressId: String?,
    var zone: String?,
)
