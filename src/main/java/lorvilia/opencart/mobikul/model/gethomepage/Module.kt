/*
 * Gson model of a home module: a title plus its product cards as Featured items, null when absent.
 */
package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A home module and its products. */
class Module {
    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("product_list")
    var productList: ArrayList<Featured>? = null
}
