/*
 * Holds the searchProduct reply; searchData is an ArrayList of SearchDatum suggestions, null when
 * search_data is absent.
 */
package lorvilia.opencart.mobikul.model.searchproductmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** Products whose name matches the searched text. */
class SearchProduct : BaseModel() {
    @Expose
    @SerializedName("search_data")
    var searchData: ArrayList<SearchDatum>? = null
}
