package lorvilia.opencart.mobikul.model.reviewlistmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** One page of a product's reviews and the product's review total. */
class ReviewList : BaseModel() {
    @SerializedName("reviews")
    @Expose
    var reviews: ArrayList<Review>? = null

    @SerializedName("total")
    @Expose
    var total: String? = null
}
