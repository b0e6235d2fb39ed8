/*
 * Holds the session token, currency and language that Gson reads from JSON. @Expose keeps the
 * fields for Gson builders that include only exposed fields.
 */
package lorvilia.opencart.mobikul

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

class SessionInfo : BaseModel() {
    /**
     * The "wk_token" JSON key maps here.
     */
    @SerializedName("wk_token")
    @Expose
    var wkToken: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("language")
    @Expose
    var language: String? = null

    fun setStatus(status: String?) {
    }
}
