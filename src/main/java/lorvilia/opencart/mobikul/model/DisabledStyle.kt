/*
 * Gson model for a disabled control's look. Colors and the icon are kept as raw strings, and every
 * field defaults to null.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class DisabledStyle(@SerializedName("titleColor") var titleColor: String? = null,
                         @SerializedName("backgroundColor") var backgroundColor: String? = null,
                         @SerializedName("icon") var icon: String? = null,
                         @SerializedName("cornerRadius") var cornerRadius: Int? = null)
