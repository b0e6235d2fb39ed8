package lorvilia.opencart.mobikul.image

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.text.TextUtils
import com.google.gson.Gson
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.model.AppTheme

/**
 * The app's stored settings and session, in SharedPreferences. Unless a call names the file, it
 * is the customer file, AppConstants.customerDataKey ("customerData"), the one the login
 * (SignupHandler.saveLogin) and the cart count ("cartItems") are written to. Several names stand
 * for one value: the language code (saveLanguage, setLanguageCode, saveLanguageCode; read by
 * getLanguageCode, getLanguage, getLocale), the currency code, the session token and the
 * home-update flag.
 */
object AppSharedPreference {
    private const val currencyCodeKey = "currencyCode"
    private const val gdprAcceptedKey = "gdprAccepted"

    private fun prefs(context: Context, prefsName: String = AppConstants.customerDataKey): SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    // ---- theme ----

    /** The theme saved by the splash screen, or null when none is stored. */
    fun getAppTheme(context: Context): AppTheme? =
        prefs(context).getString(AppConstants.appThemeKey, null)?.let { Gson().fromJson(it, AppTheme::class.java) }

    /** Saves the theme JSON; null removes it. */
    fun saveAppTheme(context: Context, json: String?) {
        prefs(context).edit().putString(AppConstants.appThemeKey, json).apply()
    }

    /** Colours the status bar with the theme's header colour, when the theme gives one. */
    fun applyTheme(activity: Activity) {
        val color = getAppTheme(activity)?.headerStyle?.backgroundColor
        if (!TextUtils.isEmpty(color)) {
            activity.window.statusBarColor = Color.parseColor(color)
        }
    }

    // ---- plain values ----

    fun putString(context: Context, prefsName: String, key: String, value: String) {
        prefs(context, prefsName).edit().putString(key, value).apply()
    }

    fun saveSession(context: Context, prefsName: String, key: String, value: String) {
        putString(context, prefsName, key, value)
    }

    fun saveSessionValue(context: Context, prefsName: String, key: String, value: String) {
        putString(context, prefsName, key, value)
    }

    fun setPreference(context: Context, prefsName: String, key: String, value: String) {
        putString(context, prefsName, key, value)
    }

    /** A value of the customer file, by key. */
    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun getPreference(context: Context, key: String): String? = getString(context, key)

    // ---- session ----

    /** The session token ("wk_token") of the given file; "" when none is stored. */
    fun getWkToken(context: Context, prefsName: String): String =
        prefs(context, prefsName).getString(AppConstants.wkTokenKey, "") ?: ""

    fun getSavedToken(context: Context): String = getWkToken(context, AppConstants.customerDataKey)

    fun getSessionValue(context: Context, prefsName: String): String? =
        prefs(context, prefsName).getString(AppConstants.wkTokenKey, null)

    fun getStringValue(context: Context, prefsName: String): String? = getSessionValue(context, prefsName)

    // ---- language and currency ----

    fun setLanguageCode(context: Context, code: String?) {
        prefs(context).edit().putString(AppConstants.languageCodeKey, code).apply()
    }

    fun saveLanguage(context: Context, code: String?) {
        setLanguageCode(context, code)
    }

    fun saveLanguageCode(context: Context, code: String?) {
        setLanguageCode(context, code)
    }

    fun getLanguageCode(context: Context): String? = prefs(context).getString(AppConstants.languageCodeKey, null)

    fun getLanguage(context: Context): String? = getLanguageCode(context)

    fun getLocale(context: Context): String? = getLanguageCode(context)

    /** The locale handed to the card checkout: the saved language code. */
    fun create(context: Context): String? = getLanguageCode(context)

    fun setCurrencyCode(context: Context, code: String?) {
        prefs(context).edit().putString(currencyCodeKey, code).apply()
    }

    fun saveCurrency(context: Context, code: String?) {
        setCurrencyCode(context, code)
    }

    // ---- home data ----

    /** Set when fresher home data is cached, so the home screen reloads it on resume. */
    fun setUpdateRequested(context: Context, requested: Boolean) {
        prefs(context).edit().putBoolean(AppConstants.updateHome, requested).apply()
    }

    fun setHomeUpdated(context: Context, updated: Boolean) {
        setUpdateRequested(context, updated)
    }

    fun isUpdateRequested(context: Context): Boolean = prefs(context).getBoolean(AppConstants.updateHome, false)

    fun setGuestStatus(context: Context, guestStatus: Boolean?) {
        prefs(context).edit().putBoolean(AppConstants.isGuestKey, guestStatus == true).apply()
    }

    fun setGdprAccepted(context: Context, accepted: Boolean) {
        prefs(context).edit().putBoolean(gdprAcceptedKey, accepted).apply()
    }

    fun setGdprStatus(context: Context, status: String) {
        prefs(context).edit().putString(AppConstants.gdprKey, status).apply()
    }

    /** The GDPR status stored from the home data, "1" when the store asks for consent. */
    fun getGdprFlag(context: Context): String? = prefs(context).getString(AppConstants.gdprKey, null)

    // ---- cart, wishlist, customer ----

    fun setCartCount(context: Context, count: String?) {
        prefs(context).edit().putString(AppConstants.cartItemsKey, count).apply()
    }

    fun getCartProductIds(context: Context): Collection<String>? =
        prefs(context).getStringSet(AppConstants.productIdKey, null)

    fun isSyncPending(context: Context): Boolean = prefs(context).getBoolean(AppConstants.syncData, false)

    /** The wishlist ids marked for deletion (file wishlistPref, key wishlistDelete). */
    fun getWishlistSet(context: Context): Set<String>? =
        prefs(context, AppConstants.wishlistPref).getStringSet(AppConstants.wishlistDelete, null)

    fun isLoggedIn(context: Context): Boolean = prefs(context).getBoolean(AppConstants.isLoggedInKey, false)

    fun setLoggedIn(context: Context, loggedIn: Boolean) {
        prefs(context).edit().putBoolean(AppConstants.isLoggedInKey, loggedIn).apply()
    }

    fun getStoredCustomerId(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun getCustomerName(context: Context, prefsName: String): String? =
        prefs(context, prefsName).getString(AppConstants.customerNameKey, null)

    fun getCustomerEmail(context: Context, prefsName: String): String? =
        prefs(context, prefsName).getString(AppConstants.customerEmailKey, null)

    // The account tab passes the customer-id key here (as to getStoredCustomerId); the name and the
    // e-mail are read from the customer file under their own keys.
    fun getStoredCustomerName(context: Context, key: String): String? = getCustomerName(context, AppConstants.customerDataKey)

    fun getStoredCustomerEmail(context: Context, key: String): String? = getCustomerEmail(context, AppConstants.customerDataKey)

    // ---- search history and list view ----

    /** A copy of the saved searches that the caller may add to; null when there are none. */
    fun getSearchHistory(context: Context): MutableSet<String>? =
        prefs(context).getStringSet(AppConstants.recentSearch, null)?.let { LinkedHashSet(it) }

    fun setSearchHistory(context: Context, searches: Set<String>) {
        prefs(context).edit().putStringSet(AppConstants.recentSearch, searches).apply()
    }

    /** The saved product-list view ("viewas" in the configureView file); "0" is the grid. */
    fun getSavedValue(context: Context): String? =
        prefs(context, AppConstants.configureViewKey).getString(AppConstants.viewAs, null)
}
