package lorvilia.opencart.mobikul.model.productcategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A group of the filter dialog (e.g. "Brand") and its filters. */
class FilterGroup {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("filter")
    var filter: List<Filter>? = null
}

class Filter {
    @Expose
    @SerializedName("filter_id")
    var filterId: String = ""

    @Expose
    @SerializedName("name")
    var name: String? = null
}
