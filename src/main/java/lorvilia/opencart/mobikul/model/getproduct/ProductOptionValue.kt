/*
 * Holds one choice of a product option as Gson fills it from JSON: its id, label, stock, colour
 * and images, each left null when its key is missing.
 */
package lorvilia.opencart.mobikul.model.getproduct

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A value of a product option (Option.productOptionValue). */
class ProductOptionValue {
    @Expose
    @SerializedName("product_option_value_id")
    var productOptionValueId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("quantity")
    var quantity: String? = null

    @Expose
    @SerializedName("option_color")
    var option_color: String? = null

    @Expose
    @SerializedName("images")
    var images: List<ImagesOption>? = null
}
