/*
 * Holds three color strings, for selected icons, unselected icons and the background, which Gson
 * reads from JSON keys with the same names.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON stay null.
 */
data class FooterStyle(@SerializedName("selectedIconsColor")
                       var selectedIconsColor: String? = null,
                       @SerializedName("backgroundColor")
                       var backgroundColor: String? = null,
                       @SerializedName("unselectedIconsColor")
                       var unselectedIconsColor: String? = null)
