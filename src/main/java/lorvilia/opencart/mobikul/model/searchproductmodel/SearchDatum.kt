package lorvilia.opencart.mobikul.model.searchproductmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A search suggestion: a product's name and id. */
class SearchDatum {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("product_id")
    var productId: String? = null
}
