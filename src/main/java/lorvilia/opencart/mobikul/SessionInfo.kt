package lorvilia.opencart.mobikul

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

class SessionInfo : BaseModel() {
    /**
     * The "wk_token" JSON key maps here. Kotlin code reaches it only through the getter and setter
     * below.
     */
    @SerializedName("wk_token")
    @Expose
    private var wkToken: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    fun getWkToken(): String? {
        return wkToken
    }

    fun setWkToken(wkToken: String?) {
        this.wkToken = wkToken
    }

    @SerializedName("language")
    @Expose
    var language: String? = null

    fun setStatus(status: String?) {
    }
}
