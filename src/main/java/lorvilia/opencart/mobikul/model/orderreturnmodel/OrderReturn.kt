/*
 * Lists the customer's returns from the orderReturns reply; each ReturnDatum row gives the
 * return_id that the returnInfo call takes.
 */
package lorvilia.opencart.mobikul.model.orderreturnmodel

import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The customer's returns (OrderReturnView). */
class OrderReturn : BaseModel() {
    @SerializedName("returnData") var returnData: List<ReturnDatum>? = null
}

/**
 * One summary row; every field, status included, is nullable text.
 */
class ReturnDatum {
    @SerializedName("return_id") var returnId: String? = null
    @SerializedName("order_id") var orderId: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("status") var status: String? = null
    @SerializedName("date_added") var dateAdded: String? = null
}
