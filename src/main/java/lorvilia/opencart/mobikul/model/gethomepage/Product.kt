/*
 * Gson model of a simple product card in LatestProducts, with fewer fields than Featured: id,
 * name, thumbnail, price and special price, all nullable Strings.
 */
package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A product card of the latest products. */
class Product {
    @Expose
    @SerializedName("product_id")
    var productId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("thumb")
    var thumb: String? = null

    @Expose
    @SerializedName("price")
    var price: String? = null

    @Expose
    @SerializedName("special")
    var special: String? = null
}
