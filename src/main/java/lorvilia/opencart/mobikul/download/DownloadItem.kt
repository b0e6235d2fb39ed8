/*
 * Holds one download entry as Gson maps it from JSON, with every field a nullable string under its
 * snake_case key.
 */
package lorvilia.opencart.mobikul.download

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DownloadItem {
    @SerializedName("name")
    @Expose
    var name: String? = null
    /**
     * The JvmName annotations fix the accessor names as getOrderId and setOrderId for Java
     * callers.
     */
    @SerializedName("order_id")
    @Expose
    @get:JvmName("getOrderId")
    @set:JvmName("setOrderId")
    var orderId: String? = null
    @SerializedName("date_added")
    @Expose
    var dateAdded: String? = null

    // Accepted but not stored.
    fun setDownloadId(downloadId: String?) {
    }

    @SerializedName("size")
    @Expose
    var size: String? = null
    @SerializedName("extension")
    @Expose
    var extension: String? = null

    // Accepted but not stored.
    fun setFile(file: String?) {
    }

    @SerializedName("url")
    @Expose
    var url: String? = null


}
