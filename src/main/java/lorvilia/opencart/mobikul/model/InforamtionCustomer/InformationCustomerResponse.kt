/*
 * Gson models for the account summary reply. The top object holds one information block, and that
 * block wraps each figure in its own one-field object, so reading a value takes two null-safe
 * steps, for example information?.ordercount?.numberOfOrders.
 */
package lorvilia.opencart.mobikul.model.InforamtionCustomer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The account tab's counts: orders, reward points, wishlist and the transactions' total. */
class InformationCustomerResponse : BaseModel() {
    @Expose
    @SerializedName("information")
    var information: InforamtionCustomer? = null
}

class InforamtionCustomer {
    @Expose
    @SerializedName("ordercount")
    var ordercount: OrderCount? = null

    @Expose
    @SerializedName("totalpoints")
    var totalpoints: TotalPoints? = null

    @Expose
    @SerializedName("wishlistcount")
    var wishlistcount: WishlistCount? = null

    @Expose
    @SerializedName("totaltransaction")
    var totaltransaction: TotalTransaction? = null
}

/**
 * The counts and sums are Strings. Gson reads either a JSON number or a JSON string into them, so
 * callers must parse them before doing any arithmetic.
 */
class OrderCount {
    @Expose
    @SerializedName("number_of_orders")
    var numberOfOrders: String? = null
}

class TotalPoints {
    @Expose
    @SerializedName("sum_of_points")
    var sumOfpoints: String? = null
}

class WishlistCount {
    @Expose
    @SerializedName("number_of_wishlist")
    var numberOfWishlist: String? = null
}

class TotalTransaction {
    @Expose
    @SerializedName("sum_of_amount")
    var sumOfamount: String? = null
}
