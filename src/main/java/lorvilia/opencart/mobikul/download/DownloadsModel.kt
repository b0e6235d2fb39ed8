/*
 * Extends BaseModel with a download total and a list of entries; only Gson reflection or this
 * class can set the list.
 */
package lorvilia.opencart.mobikul.download

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

class DownloadsModel : BaseModel() {

    @SerializedName("downloadsTotal")
    @Expose
    var downloadsTotal: String? = null


    @SerializedName("downloadData")
    @Expose
    var downloadData: ArrayList<DownloadItem>? = null
        private set
}
