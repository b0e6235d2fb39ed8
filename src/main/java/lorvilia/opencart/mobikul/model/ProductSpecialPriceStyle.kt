/*
 * Holds the styling values for a product's special price, read by Gson from the listed JSON keys;
 * any key missing from the input stays null.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class ProductSpecialPriceStyle(

    @SerializedName("fontStyle")
    var fontStyle: String? = null,

    @SerializedName("titleColor")
    var titleColor: String? = null,

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,

    @SerializedName("cornerRadius")
    var cornerRadius: Int? = null,

    @SerializedName("fontSize")
    var fontSize: Int? = null
)
