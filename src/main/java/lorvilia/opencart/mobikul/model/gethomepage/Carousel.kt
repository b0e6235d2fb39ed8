package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A carousel banner; link is read by type elsewhere (a product or category id, a url). */
class Carousel {
    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("link")
    var link: String? = null

    @Expose
    @SerializedName("dominant_color")
    var dominantColor: String? = null
}
