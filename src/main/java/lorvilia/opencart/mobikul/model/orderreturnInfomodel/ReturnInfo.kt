/*
 * Holds one return's detail as Gson reads it from the returnInfo reply, with its dates and
 * quantity kept as the server's text rather than parsed values.
 */
package lorvilia.opencart.mobikul.model.orderreturnInfomodel

import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.dashboardorderInfo.History

/** One return of the customer with its history (activity.ReturnInfo). */
class ReturnInfo : BaseModel() {
    @SerializedName("return_id") var returnId: String? = null
    @SerializedName("order_id") var orderId: String? = null
    @SerializedName("date_added") var dateAdded: String? = null
    @SerializedName("date_ordered") var dateOrdered: String? = null
    @SerializedName("product") var product: String? = null
    @SerializedName("model") var model: String? = null
    @SerializedName("quantity") var quantity: String? = null
    @SerializedName("reason") var reason: String? = null
    @SerializedName("opened") var opened: String? = null
    @SerializedName("action") var action: String? = null
    @SerializedName("comment") var comment: String? = null
    /**
     * An ArrayList of the History entries under histories; null when the key is missing, so check
     * before iterating.
     */
    @SerializedName("histories") var histories: ArrayList<History>? = null
}
