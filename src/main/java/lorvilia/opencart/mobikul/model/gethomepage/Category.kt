package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A top category on the home page and in the drawer; path is the category id path. */
class Category {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("path")
    var path: String? = null

    @Expose
    @SerializedName("thumb")
    var thumb: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("icon")
    var icon: String? = null

    @Expose
    @SerializedName("dominant_color")
    var dominantColor: String? = null

    @Expose
    @SerializedName("dominant_color_icon")
    var dominantColorIcon: String? = null

    @Expose
    @SerializedName("child_status")
    var childStatus: Boolean? = null
}
