/*
 * Gson model for the app theme. It holds a status flag, a version number, and nested header,
 * footer and section product styles, which default to false, 0 and newly built style objects.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class AppTheme(
    @SerializedName("status") var status: Boolean? = false,
    @SerializedName("version") var version: Int? = 0,
    @SerializedName("headerStyle") var headerStyle: HeaderStyle? = HeaderStyle(),
    @SerializedName("footerStyle") var footerStyle: FooterStyle? = FooterStyle(),
    @SerializedName("sectionProductStyle") var sectionProductStyle: SectionProductStyle? = SectionProductStyle()
)
