package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The latest products of the home page. */
class LatestProducts {
    @Expose
    @SerializedName("products")
    var products: ArrayList<Product>? = null
}
