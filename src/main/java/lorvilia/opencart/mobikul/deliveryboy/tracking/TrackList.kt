/*
 * Gson model of a delivery tracking response: the list of points under the "track" key.
 */
package lorvilia.opencart.mobikul.deliveryboy.tracking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

class TrackList : BaseModel() {
    @SerializedName("track")
    @Expose
    var tracks: ArrayList<TrackPoint>? = null
}
