/*
 * Gson-mapped zone of a country with nullable id and name; one constructor is empty for Gson, the
 * other sets both fields directly.
 */
package lorvilia.opencart.mobikul.model.addressBookModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Zone {
    @SerializedName("zone_id")
    @Expose
    var zoneId: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null

    constructor()

    constructor(zoneId:String,name:String ){
        this.zoneId = zoneId
        this.name = name
    }
}
