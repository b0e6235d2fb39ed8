/*
 * Holds title color, background color, icon and corner radius values that Gson fills from JSON
 * keys with the same names.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave properties null.
 */
data class EnabledStyle(
        @SerializedName("titleColor")
        var titleColor: String? = null,
        @SerializedName("backgroundColor")
        var backgroundColor: String? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("cornerRadius")
        var cornerRadius: Int? = null)
