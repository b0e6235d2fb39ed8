package lorvilia.opencart.mobikul.helper

import android.content.Context

object AppConstants {
    val viewAs = "viewas"
    val wishlistPref = "wishlistPref"
    val wishlistDelete = "wishlistDelete"
    val productIdKey = "productID"
    val syncData = "syncData"
    val updateHome = "updateHome"
    val recentSearch = "recentSearch"
    val addToCart = "AddToCart"
    val returnId = "return_id"
    val cartKey = "cart"
    val configureViewKey = "configureView"
    val cartItemsKey = "cartItems"
    val customerEmailKey = "customerEmail"
    val customerIdKey = "customerId"
    val customerFirebaseTokenKey = "customerFirebaseToken"
    val isLoggedInKey = "isLoggedIn"
    val wkTokenKey = "wk_token"
    val customerDataKey = "customerData"
    val gdprKey = "gdpr"
    val isGuestKey = "isGuest"
    val isSellerKey = "isSeller"
    val appThemeKey = "appTheme"
    val languageCodeKey = "langaugeCode"
    val storeCodeKey = "storeCode"
    val localHomeReceiverKey = "localhomereciver"
    val carouselKey = "carousel"
    val categoryKey = "category"
    val recentlyKey = "recently"
    val orderIdKey = "mOrderId"
    val partnerApprovalKey = "partnerApprovalRequred"
    /**
     * Read through a getter, so every access returns this literal.
     */
    val websiteUrl: String
        get() = "https://www.shop.example/"
    val apiKeyPrimary = "YOUR_API_KEY"
    val apiKeySecondary = "YOUR_API_KEY"
    /**
     * Uses the application's package name, so the link follows whichever package is installed.
     */
    fun getPlayStoreUrl(context: Context) = "https://play.google.com/store/apps/details?id=${context.applicationContext.packageName}"
}
