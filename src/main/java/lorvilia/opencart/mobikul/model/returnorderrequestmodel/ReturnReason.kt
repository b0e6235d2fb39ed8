package lorvilia.opencart.mobikul.model.returnorderrequestmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A reason the customer can give for a return. */
class ReturnReason {
    @Expose
    @SerializedName("return_reason_id")
    var returnReasonId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null
}
