package lorvilia.opencart.mobikul.model.guestcheckoutmodel

import lorvilia.opencart.mobikul.model.addressBookModel.CountryDatum
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The guest's billing form: the countries with their zones and the store's country. */
class GuestCheckout : BaseModel() {
    var guest: Countries? = null
}

/** A country list with the one to preselect (the guest's billing and shipping forms). */
class Countries {
    var countryId: String? = null
    var countryData: List<CountryDatum>? = null
}
