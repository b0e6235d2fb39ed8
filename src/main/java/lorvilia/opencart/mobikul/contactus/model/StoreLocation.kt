/*
 * Holds the store details that the contact-us screen receives from the server, filled by Gson from
 * the JSON key named on each field. Each field starts as an empty string, so a key missing from
 * the response leaves "" rather than null.
 */
package lorvilia.opencart.mobikul.contactus.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

class StoreLocation : BaseModel() {
    @SerializedName("comment")
    @Expose
    var comment: String = ""

    @SerializedName("fax")
    @Expose
    var fax: String = ""

    @SerializedName("store")
    @Expose
    var store: String = ""

    /**
     * Only image is declared nullable, so an explicit JSON null fits its type.
     */
    @SerializedName("image")
    @Expose
    var image: String? = ""

    @SerializedName("open")
    @Expose
    var open: String = ""

    @SerializedName("image_width")
    @Expose
    var image_width: String = ""

    @SerializedName("address")
    @Expose
    var address: String = ""

    @SerializedName("telephone")
    @Expose
    var telephone: String = ""

    @SerializedName("image_height")
    @Expose
    var image_height: String = ""

    // The geolocation value is accepted but not kept.
    fun setGeolocation(value: String){
    }
}
