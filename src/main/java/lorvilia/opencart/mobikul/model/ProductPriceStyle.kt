/*
 * Holds the same five font, color and sizing fields as ProductNameStyle, which Gson fills from
 * JSON keys with the same names.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, two instances with equal field values compare equal.
 */
data class ProductPriceStyle(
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
