/*
 * Gson-mapped country with an id, a name and its Zone list; the empty constructor lets Gson fill
 * fields by reflection.
 */
package lorvilia.opencart.mobikul.model.addressBookModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryDatum {

    @SerializedName("country_id")
    @Expose
    var countryId: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("zone")
    @Expose
    var zone: List<Zone>? = null

    constructor()

    /**
     * Builds a country directly from non-null values, though the fields themselves stay nullable.
     */
    constructor(countryId: String, name: String, zone: List<Zone>){
        this.countryId = countryId
        this.name = name
        this.zone = zone
    }
}
