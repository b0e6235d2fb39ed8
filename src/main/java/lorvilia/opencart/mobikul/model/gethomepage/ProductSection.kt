/*
 * Gson model for one home-page product section, filled from the JSON fields marked @Expose. Its
 * display code decides whether visibilityHorizental reports a horizontal layout.
 */
package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

class ProductSection : BaseModel() {

    @Expose
    @SerializedName("has_period_special")
    var has_period_special: Boolean=false

    @Expose
    @SerializedName("up_time_sec")
    var up_time_sec:Int=0

    @Expose
    @SerializedName("display")
    var display: String=""

    @Expose
    @SerializedName("section_id")
    var section_id: String=""

    @Expose
    @SerializedName("title")
    var title: String=""

    @Expose
    @SerializedName("promotion_reset_title")
    var promotion_reset_title: String=""

    @Expose
    @SerializedName("products")
    var products: ArrayList<Featured> = ArrayList()


    
    /**
     * This is an exact, case-sensitive match: "h" gives true, while "H", "v" or the default empty
     * string give false.
     */
    fun visibilityHorizental() : Boolean {
        return display.equals("h")

    }
}
