/*
 * Gson-mapped styling for a view-all control: colors and icon kept as strings, corner radius as an
 * Int, each null when absent.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class ViewAllStyle(
        @SerializedName("titleColor") var titleColor: String? = null,
        @SerializedName("backgroundColor") var backgroundColor: String? = null,
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("cornerRadius") var cornerRadius: Int? = null
)
