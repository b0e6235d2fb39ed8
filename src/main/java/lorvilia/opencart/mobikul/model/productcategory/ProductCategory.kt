package lorvilia.opencart.mobikul.model.productcategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The answer of productCategoryCall: one page of a listing with its sorts and filter groups. */
class ProductCategory : BaseModel() {
    @Expose
    @SerializedName("categoryData")
    var categoryData: CategoryData? = null

    @Expose
    @SerializedName("moduleData")
    var moduleData: ModuleData? = null
}

class CategoryData {
    /** The listing's product count over all pages, as a number string. */
    @Expose
    @SerializedName("product_total")
    var productTotal: String? = null

    @Expose
    @SerializedName("products")
    var products: List<Product>? = null

    @Expose
    @SerializedName("sorts")
    var sorts: List<Sort>? = null
}

class ModuleData {
    @Expose
    @SerializedName("filter_groups")
    var filterGroups: List<FilterGroup>? = null
}
