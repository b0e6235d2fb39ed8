package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A banner of a banner section; width is a percentage of the screen width (100 makes a slider). */
class Banner {
    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("link")
    var link: String? = null

    @Expose
    @SerializedName("dominant_color")
    var dominantColor: String? = null

    @Expose
    @SerializedName("width")
    var width: Double? = null
}
