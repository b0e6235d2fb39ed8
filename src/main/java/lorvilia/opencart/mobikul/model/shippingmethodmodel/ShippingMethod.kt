package lorvilia.opencart.mobikul.model.shippingmethodmodel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The shipping step: the quotes for the chosen address and the store's GDPR terms. */
class ShippingMethod : BaseModel() {
    var shippingMethods: Methods? = null

    class Methods {
        var gdprStatus: Int = 0
        var gdprContent: String? = null
        var shippingMethods: List<Method>? = null
    }

    class Method {
        var quote: List<Quote>? = null
    }

    class Quote {
        var title: String? = null
        var text: String? = null
        var code: String = ""
    }
}
