/*
 * Gson model of one product card in a home product section. Every field is nullable and stays null
 * when the reply leaves out its key.
 */
package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A product card of a home product section (ProductSection.products). */
class Featured {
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

    /**
     * special and formatted_special come from two separate keys; both are Strings and stay null
     * when the reply gives no such value.
     */
    @Expose
    @SerializedName("special")
    var special: String? = null

    @Expose
    @SerializedName("formatted_special")
    var formattedSpecial: String? = null

    @Expose
    @SerializedName("hasOption")
    var hasOption: Boolean? = null

    @Expose
    @SerializedName("wishlist_status")
    var wishlist_status: Boolean? = null

    @Expose
    @SerializedName("dominant_color")
    var dominantColor: String? = null

    @Expose
    @SerializedName("isAr")
    var isAr: Boolean? = null

    @Expose
    @SerializedName("percentage")
    var percentage: String? = null

    /**
     * isCart and wishlist_status are Boolean objects, so each can be true, false or null.
     */
    @Expose
    @SerializedName("isCart")
    var isCart: Boolean? = null

    @Expose
    @SerializedName("quantity")
    var quantity: String? = null

    @Expose
    @SerializedName("promotional")
    var promotional: String? = null
}
