/*
 * Gson model for the orders tab: orderData lists one OrderDatum per order and is null when the
 * reply lacks the key.
 */
package lorvilia.opencart.mobikul.model.dashboardmyorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** A page of the customer's orders for the dashboard's orders tab. */
class DashboardMyOrder : BaseModel() {
    @SerializedName("orderData")
    @Expose
    var orderData: List<OrderDatum>? = null
}

class OrderDatum {
    @SerializedName("order_id") @Expose var orderId: String? = null
    @SerializedName("name") @Expose var name: String? = null
    @SerializedName("status") @Expose var status: String? = null
    @SerializedName("date_added") @Expose var dateAdded: String? = null
    /**
     * products is an Int count, unlike total and the other values, which are Strings.
     */
    @SerializedName("products") @Expose var products: Int? = null
    @SerializedName("total") @Expose var total: String? = null
}
