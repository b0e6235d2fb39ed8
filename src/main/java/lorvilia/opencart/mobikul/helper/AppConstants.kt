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
    const val addToCart = "AddToCart"
    val returnId = "return_id"
    val cartKey = "cart"
    val configureViewKey = "configureView"
    const val cartItemsKey = "cartItems"
    const val customerEmailKey = "customerEmail"
    const val customerIdKey = "customerId"
    val customerFirebaseTokenKey = "customerFirebaseToken"
    const val isLoggedInKey = "isLoggedIn"
    const val wkTokenKey = "wk_token"
    const val customerDataKey = "customerData"
    val gdprKey = "gdpr"
    val isGuestKey = "isGuest"
    val isSellerKey = "isSeller"
    val appThemeKey = "appTheme"
    val languageCodeKey = "langaugeCode"
    val storeCodeKey = "storeCode"
    const val localHomeReceiverKey = "localhomereciver"
    const val carouselKey = "carousel"
    const val categoryKey = "category"
    const val recentlyKey = "recently"
    val orderIdKey = "mOrderId"
    val partnerApprovalKey = "partnerApprovalRequred"
    // Login data is written to the file readers open, "customerData" (SignupHandler.saveLogin).
    const val customerNameKey = "customerData"
    const val partnerKey = "partner"
    val carousel = carouselKey
    val category = categoryKey
    val recently = recentlyKey
    /**
     * Read through a getter on every access: the system property "store.url" when set (tests and
     * the start command point the app at the local store stand-in), else the store's own URL.
     */
    val websiteUrl: String
        @JvmName("websiteUrl") get() = System.getProperty("store.url") ?: "https://www.shop.example/"
    val apiKeyPrimary = "YOUR_API_KEY"
    val apiKeySecondary = "YOUR_API_KEY"
    /**
     * Uses the application's package name, so the link follows whichever package is installed.
     */
    fun getPlayStoreUrl(context: Context) = "https://play.google.com/store/apps/details?id=${context.applicationContext.packageName}"

    // Java-style getter names, called so from Kotlin and Java; the keys above are constants, which
    // have no JVM getter of their own.
    fun getAddToCart() = addToCart
    fun getCartItemsKey() = cartItemsKey
    fun getCustomerEmailKey() = customerEmailKey
    fun getCustomerIdKey() = customerIdKey
    fun getIsLoggedInKey() = isLoggedInKey
    fun getWkTokenKey() = wkTokenKey
    fun getCustomerDataKey() = customerDataKey
    fun getLocalHomeReceiverKey() = localHomeReceiverKey
    fun getCarouselKey() = carouselKey
    fun getCategoryKey() = categoryKey
    fun getRecentlyKey() = recentlyKey
    fun getCustomerNameKey() = customerNameKey
    fun getPartnerKey() = partnerKey
    fun getWebsiteUrl() = websiteUrl
}
