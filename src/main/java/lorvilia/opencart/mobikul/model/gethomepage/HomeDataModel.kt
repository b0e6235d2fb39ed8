/*
 * Gson model for the home page reply. home_sequence, section_banners and section_products default
 * to empty lists, so a missing key leaves them empty, while the other sections are nullable and
 * stay null when absent. Modules carry Featured product cards, latest_products carries simpler
 * Product cards, and the settings at the end are boxed types, each null if the reply lacks it.
 */
package lorvilia.opencart.mobikul.model.gethomepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/**
 * The home page: its sections in home_sequence order, the drawer and footer data, the splash
 * settings and the session's cart count.
 */
class HomeDataModel : BaseModel() {
    @Expose
    @SerializedName("home_sequence")
    var home_sequence: ArrayList<String> = ArrayList()

    @Expose
    @SerializedName("carousel")
    var carousel: ArrayList<Carousel>? = null

    @Expose
    @SerializedName("categories")
    var categories: ArrayList<Category>? = null

    /**
     * sectionBnrs and sectionProduct are non-null lists, so they can be iterated without a null
     * check.
     */
    @Expose
    @SerializedName("section_banners")
    var sectionBnrs: ArrayList<BannerSection> = ArrayList()

    @Expose
    @SerializedName("section_products")
    var sectionProduct: ArrayList<ProductSection> = ArrayList()

    @Expose
    @SerializedName("latest_products")
    var latestProducts: LatestProducts? = null

    @Expose
    @SerializedName("modules")
    var modules: ArrayList<Module>? = null

    @Expose
    @SerializedName("manufacturers")
    var manufacturers: ArrayList<Manufactorer>? = null

    @Expose
    @SerializedName("languages")
    var languages: Languages? = null

    @Expose
    @SerializedName("currencies")
    var currencies: Currencies? = null

    @Expose
    @SerializedName("footer_menu")
    var footerMenu: ArrayList<FooterMenu>? = null

    @Expose
    @SerializedName("social")
    var social: ArrayList<SocialModel>? = null

    @Expose
    @SerializedName("cart")
    var cart: Int? = null

    @Expose
    @SerializedName("guest_status")
    var isGuestStatus: Boolean? = null

    /**
     * gdprStatus is an Int, not a Boolean, so any check on it compares numbers.
     */
    @Expose
    @SerializedName("gdpr_status")
    var gdprStatus: Int? = null

    @Expose
    @SerializedName("update_alert")
    var updateAlert: Boolean? = null

    @Expose
    @SerializedName("theme_app_status")
    var theme_app_status: Boolean? = null

    @Expose
    @SerializedName("theme_app_version")
    var theme_app_version: String? = null

    /**
     * splash_type defaults to an empty string when the reply lacks it, while splash_url and
     * splash_time stay null.
     */
    @Expose
    @SerializedName("splash_type")
    var splash_type: String = ""

    @Expose
    @SerializedName("splash_url")
    var splash_url: String? = null

    @Expose
    @SerializedName("splash_time")
    var splash_time: Int? = null
}
