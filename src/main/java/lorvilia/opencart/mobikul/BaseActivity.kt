package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ErrorDialog

/**
 * Base of the app's screens: the network state, the no-connection message, the shared wait
 * dialog, the customer preferences and the toolbar menu (bell, wishlist and cart with a count
 * badge). Subclasses hide the menu items they don't want in onPrepareOptionsMenu.
 */
open class BaseActivity : AppCompatActivity() {

    var mobikulApplication: MobikulApplication? = null

    /** The last state given to setNetworkState. */
    var isNetworkConnected: Boolean = false
        private set

    val isAppInitialized: Boolean
        get() = isNetworkConnected

    val prefs: SharedPreferences
        get() = getAppPreferences()

    // The options menu as the window built it. Screens that inflate their own menu (MainActivity)
    // are covered too, since the items are looked up when asked for.
    private var panelMenu: Menu? = null

    fun setupBase() {
        mobikulApplication = application as MobikulApplication
        refreshNetworkState()
    }

    /** Keeps the keyboard closed when the screen opens, even with a text field in the layout. */
    fun initLayout() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    fun initialize() {
        refreshNetworkState()
    }

    fun canLoadContent(): Boolean = isNetworkConnected

    fun setNetworkState(connected: Boolean) {
        isNetworkConnected = connected
    }

    fun updateNetworkStatus(connected: Boolean) {
        setNetworkState(connected)
    }

    open fun refreshNetworkState() {
        setNetworkState(isNetworkAvailable())
    }

    open fun updateNetworkState() {
        setNetworkState(isNetworkAvailable())
    }

    open fun checkConnectivity() {
        setNetworkState(isNetworkAvailable())
    }

    /** The no-connection message. */
    fun showNetworkError(activity: Activity) {
        ErrorDialog.instance.showLong(activity, activity.getString(R.string.intenet_unavailable), 8)
    }

    fun showNetworkErrorDialog(activity: Activity) {
        showNetworkError(activity)
    }

    fun showNoInternet(activity: Activity) {
        showNetworkError(activity)
    }

    fun showContentUnavailable(activity: Activity) {
        showNetworkError(activity)
    }

    /** Starts over at the splash screen, which handles the offline case, and closes this screen. */
    fun redirectToSplash(activity: Activity) {
        activity.startActivity(Intent(activity, SplashScreen::class.java))
        activity.finish()
    }

    fun getAppPreferences(): SharedPreferences =
        getSharedPreferences(AppConstants.customerDataKey, Context.MODE_PRIVATE)

    fun reportError(e: Exception, context: Context) {
        Log.e(context.javaClass.simpleName, e.message, e)
    }

    fun hideSoftKeyboard(view: View) {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftKeyboard(activity: Activity) {
        hideSoftKeyboard(activity.currentFocus ?: activity.window.decorView)
    }

    /** Closes the shared wait dialog. */
    fun dismissLoader(activity: Activity) {
        DialogHelper.dismiss()
    }

    fun dismissProgress(activity: Activity) {
        dismissLoader(activity)
    }

    fun getNotificationMenuItem(): MenuItem? =
        panelMenu?.findItem(R.id.notification_menu) ?: panelMenu?.findItem(R.id.action_bell)

    internal fun findCartMenuItem(): MenuItem? = panelMenu?.findItem(R.id.action_cart)

    /** The options menu, null until the window has made it. */
    fun getOptionsMenu(): Menu? = panelMenu

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            panelMenu = menu
        }
        return super.onCreatePanelMenu(featureId, menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.base_menu, menu)
        // The cart badge shows the stored count, "cartItems" in the customer preferences.
        BadgeUtils.setBadgeCount(this, menu.findItem(R.id.action_cart).icon as LayerDrawable,
            getAppPreferences().getString(AppConstants.cartItemsKey, "0"))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_bell -> startActivityWithTransition(NotificationActivity::class.java)
            R.id.action_wishlist -> startActivityWithTransition(MyWishlistActivity::class.java)
            R.id.action_cart -> startActivityWithTransition(Cart::class.java)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}

/**
 * True when there is an active network that is both connected and available. An extension, so
 * the screens that declare their own isNetworkAvailable keep theirs.
 */
@Suppress("DEPRECATION")
fun Activity.isNetworkAvailable(): Boolean {
    val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
}

/** The common screen setup. An extension, so MainActivity keeps its own private initActivity. */
fun BaseActivity.initActivity() {
    setupBase()
}

/** The toolbar's cart item, null until the options menu exists. */
fun BaseActivity.getCartMenuItem(): MenuItem? = findCartMenuItem()

val BaseActivity.cartMenuItem: MenuItem?
    @JvmName("cartMenuItemOf") get() = findCartMenuItem()
