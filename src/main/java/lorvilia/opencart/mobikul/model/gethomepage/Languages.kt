package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The store languages; code is the session's current one. */
class Languages {
    @Expose
    @SerializedName("code")
    var code: String? = null

    @Expose
    @SerializedName("languages")
    var languages: ArrayList<Language> = ArrayList()
}
