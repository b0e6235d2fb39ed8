package lorvilia.opencart.mobikul.model.addCustomerModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** Answer of the sign-up, code check and code resend calls; uuid names the pending customer when otp_status asks for a code. */
class AddCustomer : BaseModel() {
    @SerializedName("uuid")
    @Expose
    var uuid: String? = null
}
