/*
 * Shared Gson response base: error and fault start at 0 and message as an empty string, and these
 * defaults stay when the JSON omits the key.
 */
package lorvilia.opencart.mobikul.model.basemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseModel {
    @SerializedName("er")
    @Expose
    var er: String? = null

    @SerializedName("error")
    @Expose
    var error: Int = 0

    @SerializedName("fault")
    @Expose
    var fault: Int = 0

    @SerializedName("message")
    @Expose
    var message: String = ""

    @SerializedName("redirect")
    @Expose
    var redirect: String? = ""

    @SerializedName("newsletter")
    @Expose
    var newsLetter: String? = ""

    /**
     * Starts as true, so a response without otp_status reads as true.
     */
    @SerializedName("otp_status")
    @Expose
    var otp_status: Boolean? = true

}
