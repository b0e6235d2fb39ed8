package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** An information page link of the footer menu. */
class FooterMenu {
    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("information_id")
    var information_id: String? = null
}
