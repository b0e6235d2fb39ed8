/*
 * Gson models for one order's detail reply. OrderInfo holds the header strings plus three lists:
 * products as OrderProduct, totals as title and text pairs, and histories as History lines. Each
 * list is null when its key is missing.
 */
package lorvilia.opencart.mobikul.model.dashboardorderInfo

import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.viewcartmodel.Option

/** One order of the customer (ViewMyOrderActivity): status, address, methods, lines, totals and history. */
class OrderInfo : BaseModel() {
    @SerializedName("order_id") var orderId: String? = null
    @SerializedName("date_added") var dateAdded: String? = null
    @SerializedName("status") var status: String? = null
    @SerializedName("address") var address: String? = null
    @SerializedName("payment_method") var paymentMethod: String? = null
    @SerializedName("shipping_method") var shippingMethod: String? = null
    @SerializedName("products") var products: List<OrderProduct>? = null
    @SerializedName("totals") var totals: List<OrderTotal>? = null
    /**
     * histories is typed as an ArrayList rather than a List, so holders of it can add to or
     * reorder it in place.
     */
    @SerializedName("histories") var histories: ArrayList<History>? = null
}

class OrderProduct {
    @SerializedName("product_id") var productId: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("model") var model: String? = null
    @SerializedName("image") var image: String? = null
    /**
     * quantity and total default to an empty string, so a reply without these keys leaves ""
     * instead of null; price has no such default.
     */
    @SerializedName("quantity") var quantity: String = ""
    @SerializedName("price") var price: String? = null
    @SerializedName("total") var total: String = ""
    @SerializedName("option") var option: List<Option>? = null
}

class OrderTotal {
    @SerializedName("title") var title: String? = null
    @SerializedName("text") var text: String? = null
}

/** A line of an order's or a return's history. */
class History {
    @SerializedName("date_added") var dateAdded: String? = null
    @SerializedName("status") var status: String? = null
    @SerializedName("comment") var comment: String? = null
}
