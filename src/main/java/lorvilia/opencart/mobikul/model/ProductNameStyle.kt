/*
 * Holds font, color and sizing values that Gson fills from JSON keys with the same names, matching
 * ProductPriceStyle field for field.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave properties null.
 */
data class ProductNameStyle(
        @SerializedName("fontStyle")
        var fontStyle: String? = null,
        @SerializedName("titleColor")
        var titleColor: String? = null,
        @SerializedName("backgroundColor")
        var backgroundColor: String? = null,
        @SerializedName("cornerRadius")
        var cornerRadius: Int? = null,
        @SerializedName("fontSize")
        var fontSize: Int? = null)
