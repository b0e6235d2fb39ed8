package lorvilia.opencart.mobikul.model.guestshippingaddressmodel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.guestcheckoutmodel.Countries

/** The guest's shipping form, after the billing address is saved: the countries again. */
class GuestShippingAddress : BaseModel() {
    var shippingAddress: Countries? = null
}
