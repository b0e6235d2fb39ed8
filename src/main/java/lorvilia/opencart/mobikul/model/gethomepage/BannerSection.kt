package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A "banner-<section_id>" section; height is a percentage of the screen width. */
class BannerSection {
    @Expose
    @SerializedName("section_id")
    var section_id: String = ""

    @Expose
    @SerializedName("banners")
    var banners: ArrayList<Banner> = ArrayList()

    @Expose
    @SerializedName("height")
    var height: Double? = null
}
