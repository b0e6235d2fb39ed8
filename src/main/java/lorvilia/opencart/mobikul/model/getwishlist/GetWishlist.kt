package lorvilia.opencart.mobikul.model.getwishlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The customer's wishlist: its products, or null with a message when there is none. */
class GetWishlist : BaseModel() {
    @SerializedName("wishlist_data")
    @Expose
    var wishlistData: List<WishlistDatum>? = null
}
