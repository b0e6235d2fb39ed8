/*
 * Holds title, background color, icon color and logo strings that Gson fills from JSON keys named
 * like each property.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class HeaderStyle(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("backgroundColor")
        var backgroundColor: String? = null,
        @SerializedName("iconsColor")
        var iconsColor: String? = null,
        @SerializedName("logo")
        var logo: String? = null)
