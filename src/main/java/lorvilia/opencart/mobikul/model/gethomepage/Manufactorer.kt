package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A brand, as listed on the home page and in a category's manufacturers. */
class Manufactorer {
    /** The id the brand's products are listed by (BrandClickHandler). */
    @Expose
    @SerializedName("manufacturer_id")
    var manufacturerId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null
}
