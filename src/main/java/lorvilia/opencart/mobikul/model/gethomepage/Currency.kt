/*
 * Gson model of one store currency: its display title and its code, as listed in Currencies.
 */
package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A store currency. */
class Currency {
    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("code")
    var code: String? = null
}
