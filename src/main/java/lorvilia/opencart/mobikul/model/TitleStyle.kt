/*
 * Holds Gson-mapped title styling: font style, title and background colors as strings, corner
 * radius and font size, each null when absent.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class TitleStyle(
    @SerializedName("fontStyle") var fontStyle: String? = null,
    @SerializedName("titleColor") var titleColor: String? = null,
    @SerializedName("backgroundColor") var backgroundColor: String? = null,
    @SerializedName("cornerRadius") var cornerRadius: Int? = null,
    @SerializedName("fontSize") var fontSize: Int? = null
)
