package lorvilia.opencart.mobikul.handlers

/** A guest's address form as typed: the guest layouts write each field here as it changes. */
class CheckoutStateHelper {
    var firstName = ""
    var lastName = ""
    var email = ""
    var telephone = ""
    var fax = ""
    var company = ""
    var address1 = ""
    var address2 = ""
    var city = ""
    var postcode = ""
}
