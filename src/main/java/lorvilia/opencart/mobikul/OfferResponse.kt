/*
 * Gson models for the offers answer. OfferResponse adds to BaseModel the sorts, one page of
 * product cards and the overall product count. Each OfferProduct holds one card's values under the
 * JSON keys given by SerializedName. Keys missing from the JSON leave the defaults: null, or 0 for
 * productTotal.
 */
package lorvilia.opencart.mobikul

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.productcategory.Sort

/** The answer of getSpecailProduct: one page of the offer or latest products, with the sorts. */
class OfferResponse : BaseModel() {
    @Expose
    @SerializedName("sorts")
    var sorts: List<Sort>? = null

    /**
     * The JSON key is latest_products, and this holds the page's cards; it is null when the key is
     * absent.
     */
    @Expose
    @SerializedName("latest_products")
    var latestProducts: List<OfferProduct>? = null

    /** The product count over all pages. */
    @Expose
    @SerializedName("product_total")
    var productTotal: Int = 0
}

/** A product card of OfferResponse. */
class OfferProduct {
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

    @Expose
    @SerializedName("formatted_special")
    var formattedSpecial: String? = null

    /**
     * Gson maps this by the key "hasOption" from SerializedName, not by the Kotlin name
     * isHasOption.
     */
    @Expose
    @SerializedName("hasOption")
    var isHasOption: Boolean? = null

    @Expose
    @SerializedName("wishlist_status")
    var isWishlistStatus: Boolean? = null

    @Expose
    @SerializedName("dominant_color")
    var dominant_color: String? = null

    @Expose
    @SerializedName("isAr")
    var isAR: Boolean? = null

    @Expose
    @SerializedName("percentage")
    var percentage: String? = null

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
