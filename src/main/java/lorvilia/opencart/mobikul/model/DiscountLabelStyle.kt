/*
 * Gson model for the discount label's font, colors and corner radius. Font style and colors are
 * strings, sizes are integers, and every field defaults to null.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class DiscountLabelStyle(
    @SerializedName("fontStyle") var fontStyle: String? = null,
    @SerializedName("titleColor") var titleColor: String? = null,
    @SerializedName("backgroundColor") var backgroundColor: String? = null,
    @SerializedName("cornerRadius") var cornerRadius: Int? = null,
    @SerializedName("fontSize") var fontSize: Int? = null
)
