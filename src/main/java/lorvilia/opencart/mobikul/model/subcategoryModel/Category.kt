package lorvilia.opencart.mobikul.model.subcategoryModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A sub-category of the cached "getSubCategory" list; a tap opens it (CategoryClickHandler). */
class Category {
    @Expose
    @SerializedName("name")
    var name: String? = null

    /** The category path ("20_26"), the id the listing is asked for. */
    @Expose
    @SerializedName("path")
    var path: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("dominant_color")
    var dominantColor: String? = null

    @Expose
    @SerializedName("child_status")
    var childStatus: Boolean? = null
}
