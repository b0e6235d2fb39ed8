/*
 * One tracking point, with latitude and longitude kept as the strings received.
 */
package lorvilia.opencart.mobikul.deliveryboy.tracking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrackPoint {
    @SerializedName("lat")
    @Expose
    var lat: String? = null

    @SerializedName("lon")
    @Expose
    var lon: String? = null
}
