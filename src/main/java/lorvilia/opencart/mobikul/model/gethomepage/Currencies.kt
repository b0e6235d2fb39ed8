package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The store currencies; code is the session's current one. */
class Currencies {
    @Expose
    @SerializedName("code")
    var code: String? = null

    @Expose
    @SerializedName("currencies")
    var currencies: ArrayList<Currency> = ArrayList()
}
