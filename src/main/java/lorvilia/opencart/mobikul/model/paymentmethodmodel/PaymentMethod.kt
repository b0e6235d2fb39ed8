package lorvilia.opencart.mobikul.model.paymentmethodmodel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The payment step: the store's payment methods and its terms (textAgreeInfo, HTML). */
class PaymentMethod : BaseModel() {
    var paymentMethods: Methods? = null

    class Methods {
        var textAgreeInfo: String? = null
        var paymentMethods: List<Method>? = null
    }

    class Method {
        var title: String? = null
        var code: String? = null
    }
}
