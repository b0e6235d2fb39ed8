/*
 * Models a listing product in two ways: Gson fills it from the productCategory reply through the
 * no-argument constructor, and adapters build it with the second constructor for the explore
 * screen. Every field is nullable, so an absent key, or a field the second constructor takes no
 * argument for, stays null.
 */
package lorvilia.opencart.mobikul.model.productcategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product of a listing page. It also travels to ExploreProductActivity (extra
 * "exploreProducts"), hence Serializable.
 */
class Product : Serializable {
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
    @SerializedName("href")
    var href: String? = null

    @Expose
    @SerializedName("price")
    var price: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("rating")
    var rating: String? = null

    @Expose
    @SerializedName("reviews")
    var reviews: String? = null

    @Expose
    @SerializedName("minimum")
    var minimum: String? = null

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
    @SerializedName("is_new")
    var isNew: Boolean? = null

    @Expose
    @SerializedName("tax")
    var tax: String? = null

    @Expose
    @SerializedName("in_stock")
    var inStock: Boolean? = null

    @Expose
    @SerializedName("dominant_color")
    var dominantColor: String? = null

    /**
     * The Kotlin name ar reads the JSON key isAr.
     */
    @Expose
    @SerializedName("isAr")
    var ar: Boolean? = null

    @Expose
    @SerializedName("percentage")
    var percentage: String? = null

    @Expose
    @SerializedName("isCart")
    var isCart: Boolean? = null

    /** The stock quantity, as a number string. */
    @Expose
    @SerializedName("quantity")
    var quantity: String? = null

    @Expose
    @SerializedName("promotional")
    var promotional: String? = null

    /**
     * Needed because a class that declares only secondary constructors gets no generated
     * no-argument one; without it, only the sixteen-argument form would exist.
     */
    constructor()

    /** The form the adapters build for the explore screen from their cards. */
    constructor(
        productId: String, name: String, thumb: String?, href: String?, price: String,
        description: String?, rating: String?, reviews: String?, minimum: Any?, special: String?,
        wishlistStatus: Boolean?, isNew: Boolean?, tax: String?, inStock: Boolean,
        quantity: String?, promotional: String?
    ) {
        // Copies the sixteen arguments; formattedSpecial, hasOption, dominantColor, ar, percentage
        // and isCart get no argument and stay null on this path.
        this.productId = productId
        this.name = name
        this.thumb = thumb
        this.href = href
        this.price = price
        this.description = description
        this.rating = rating
        this.reviews = reviews
        // minimum arrives as Any? and is stored as its text: an Int 1 becomes "1", and null stays
        // null.
        this.minimum = minimum?.toString()
        this.special = special
        this.wishlist_status = wishlistStatus
        this.isNew = isNew
        this.tax = tax
        // inStock is a non-null Boolean here, so this path always stores true or false, unlike a
        // missing key under Gson.
        this.inStock = inStock
        this.quantity = quantity
        this.promotional = promotional
    }
}
