package lorvilia.opencart.mobikul.model.gethomepage.getAllCategories

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The whole category tree, each category with its sub-categories. */
class AllCategory : BaseModel() {
    @Expose
    @SerializedName("data")
    var data: ArrayList<SubCategory>? = null
}
