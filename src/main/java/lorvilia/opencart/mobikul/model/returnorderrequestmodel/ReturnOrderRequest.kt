/*
 * Holds the prefilled return form that returnRequest answers for one order and product; every
 * field is nullable text, and returnReasons lists the choices whose ids the return form posts.
 */
package lorvilia.opencart.mobikul.model.returnorderrequestmodel

import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The return form of an order's product, filled from the order and the customer, with the reasons. */
class ReturnOrderRequest : BaseModel() {
    @SerializedName("order_id") var orderId: String? = null
    @SerializedName("date_ordered") var dateOrdered: String? = null
    @SerializedName("product_id") var productId: String? = null
    @SerializedName("product") var product: String? = null
    @SerializedName("model") var model: String? = null
    @SerializedName("quantity") var quantity: String? = null
    @SerializedName("firstname") var firstname: String? = null
    @SerializedName("lastname") var lastname: String? = null
    @SerializedName("email") var email: String? = null
    @SerializedName("telephone") var telephone: String? = null
    /**
     * Null when the reply lacks return_reasons, which leaves no reason to choose from.
     */
    @SerializedName("return_reasons") var returnReasons: List<ReturnReason>? = null
}
