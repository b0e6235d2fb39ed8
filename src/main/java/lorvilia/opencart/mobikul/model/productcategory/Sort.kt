package lorvilia.opencart.mobikul.model.productcategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One choice of the sort sheet: its label, and the sort key and order sent back to the server. */
class Sort {
    @Expose
    @SerializedName("text")
    var text: String? = null

    @Expose
    @SerializedName("value")
    var value: String? = null

    @Expose
    @SerializedName("order")
    var order: String? = null
}
