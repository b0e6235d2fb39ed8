package lorvilia.opencart.mobikul.model.cmspagemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The answer of getInfo: an information page. */
class CmsPage : BaseModel() {
    @Expose
    @SerializedName("title")
    var title: String? = null

    /** The page's HTML. */
    @Expose
    @SerializedName("description")
    var description: String? = null
}
