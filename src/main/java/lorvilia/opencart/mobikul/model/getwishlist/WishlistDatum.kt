/*
 * Carries one wishlist row as Gson fills it from the wishlist_data list of GetWishlist; every
 * field is nullable and stays null when its key is absent.
 */
package lorvilia.opencart.mobikul.model.getwishlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One saved product, with its price and stock as the session sees them. */
class WishlistDatum {
    @SerializedName("product_id")
    @Expose
    var productId: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("thumb")
    @Expose
    var thumb: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("formatted_special")
    @Expose
    var formattedSpecial: String? = null

    @SerializedName("special")
    @Expose
    var special: String? = null

    @SerializedName("stock")
    @Expose
    var stock: String? = null

    /**
     * A boxed Boolean, so a missing hasOption key leaves null rather than false; check it before
     * unboxing.
     */
    @SerializedName("hasOption")
    @Expose
    var hasOption: Boolean? = null

    @SerializedName("dominant_color")
    @Expose
    var dominantColor: String? = null

    @SerializedName("isAr")
    @Expose
    var isAr: Boolean? = null

    @SerializedName("model")
    @Expose
    var model: String? = null

    @SerializedName("isCart")
    @Expose
    var isCart: Boolean? = null

    /**
     * Kept as the server's text, for example "5", so any arithmetic on it needs parsing first.
     */
    @SerializedName("quantity")
    @Expose
    var quantity: String? = null
}
