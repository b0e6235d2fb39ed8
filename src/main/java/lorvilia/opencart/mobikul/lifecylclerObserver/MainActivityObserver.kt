/*
 * Keeps the main screen in step with its lifecycle, and casts its context to MainActivity for most
 * of that work. On create it fills the shared name-to-index map for the bottom navigation tabs,
 * opens a product screen when the launch intent carries a product link, and clears the stored
 * wishlist preferences. Each resume reloads the theme, starts the version check, clears the
 * product cache and retints the bottom navigation for the fragment on top of the back stack. When
 * a sync is pending, a resume also resets wishlist flags on cart products. The version check ends
 * in compareVersions and, when the store version is newer, a dialog that opens the Play Store.
 */
package lorvilia.opencart.mobikul.lifecylclerObserver

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.pedant.SweetAlert.SweetAlertDialog

import com.marvel.orobaCenter.R

import kotlin.math.sign

import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.activity.SubCategoryV3Theme
import lorvilia.opencart.mobikul.binding.ActivityMainBinding
import lorvilia.opencart.mobikul.fragment.AccountInfoFragment
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.VersionCheckAsyncTask
import lorvilia.opencart.mobikul.model.AppTheme
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper

/**
 * context and binding are nullable, but most methods cast context to MainActivity, so those
 * methods fail for any other context.
 */
class MainActivityObserver(val context: Context?, val binding: ActivityMainBinding?) : LifecycleObserver {

    /**
     * Set to 1 once the update dialog's button has sent the user to the store. While it is 1, each
     * resume dismisses the DialogHelper dialog if it is showing. Nothing in this class sets it
     * back to 0.
     */
    private var pendingStoreReturn = 0
    /**
     * Reloaded on every resume. While it is null, tintIcon leaves icons untinted and tintLabel
     * uses the colour resources.
     */
    private var appTheme: AppTheme? = null
    /**
     * Both versions start as "1.0", so a comparison made before either is read finds them equal
     * and shows no dialog.
     */
    private var latestVersion = "1.0"
    private var installedVersion = "1.0"


    /**
     * Runs only when home data exists and its updateAlert flag is true. The listener stores the
     * reported version and compares it at once. If creating or executing the task throws, the
     * latest version falls back to "1.0". That fallback opens the dialog only when the installed
     * version is older than 1.0.
     */
    private fun fetchLatestVersion() {
        if (MainActivity.getHomeData() != null && MainActivity.getHomeData()?.updateAlert != null && MainActivity.getHomeData()?.updateAlert!!) {
            try {
                context?.let {
                    VersionCheckAsyncTask(object : VersionCheckAsyncTask.Listener {
                        override fun getVersionCode(version: String) {
                            latestVersion = version
                            compareInstalledVersion()
                        }

                    }, context).execute()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                latestVersion = "1.0"
                compareInstalledVersion()
            }

        }

    }

    /**
     * For every product id stored for the cart, sets wishlist_status to false on each product with
     * that id in every home module. Example: cart ids [5] with module products 5 and 7 clears only
     * product 5. map is used only for its side effects. The same home data is then pushed back
     * through the binding, and the wishlist preferences are wiped.
     */
    private fun refreshProductState() {
        val mAct = context as MainActivity

        AppSharedPreference.getCartProductIds(context)?.map { productId ->
            binding?.homeData?.modules?.map { it.productList?.filter { it.productId == productId }?.map { it.wishlist_status = false } }
        }
        binding?.updateHomeData(binding?.homeData)
        val settings = mAct.getSharedPreferences(AppConstants.wishlistPref, 0)
        settings?.edit()?.clear()?.apply()
    }

    private fun compareInstalledVersion() {
        try {
            // If the package lookup fails, installedVersion keeps its earlier value.
            val info = context?.packageManager?.getPackageInfo(context!!.packageName, 0)
            installedVersion = info?.versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val updateNeed = compareVersions(latestVersion, installedVersion)

        // Only 1 means the store version is newer. For example, latest "2.1" against installed
        // "2.0.5" gives 1 and shows the dialog, while equal strings give -1.
        if (updateNeed >= 1) {
            showUpdateDialog()
        }

    }

    /**
     * Relies on onCreate having filled fragmentIndexes, which updateBottomNav reads. ON_CREATE
     * always reaches the observer before ON_RESUME.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        if (pendingStoreReturn == 1) {
            if (DialogHelper.getDialog()?.isShowing == true) {
                DialogHelper.dismiss()
            }
        }
        val mAct = context as MainActivity
        // Loaded before any tinting below, so the icons use the current theme colours.
        appTheme = AppSharedPreference.getAppTheme(context)
        fetchLatestVersion()
        clearRoomCache()

        if (binding != null) {
            // An empty back stack means the home tab is on screen, so its label and icon get the
            // selected colour.
            if (mAct.supportFragmentManager.backStackEntryCount == 0) {
                tintLabel(binding.bottomNav.homeLabel, true)
                binding.bottomNav?.home_icon?.setImageDrawable(tintIcon(AppCompatResources.getDrawable(context, R.drawable.bottom_home_select), true))
            }
            mAct.getSharedPreferences("configureView", 0).edit()
                    .putBoolean("isMainCreated", true).apply()
        }

        // With the cart extra on the launch intent, the detail container replaces the tab
        // container and the bottom icons and state are reset. updateBottomNav runs next, and only
        // its non-home branches call setBottomNavLayout, which hides the detail container again.
        if (mAct.intent.hasExtra(AppConstants.cartKey)) {
            binding?.fragmentContainer?.visibility = View.GONE
            binding?.detailContainer?.visibility = View.VISIBLE
            mAct.resetBottomIcons()
            mAct.resetBottomNavState()
        }
        updateBottomNav()
        // The reset runs only when a sync is pending and the cart id list holds at least one id.
        if (AppSharedPreference.isSyncPending(context) && AppSharedPreference.getCartProductIds(context) != null && AppSharedPreference.getCartProductIds(context)?.isNotEmpty()!!) {
            refreshProductState()

        }

    }


    /**
     * Maps each name to its position in fragmentNames, from MainActivity at 0 to
     * AccountInfoFragment at 4. The map lives in the companion, so repeated creates rewrite the
     * same entries.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        for (i in fragmentNames.indices) {
            fragmentIndexes[fragmentNames[i]] = i
        }
        buildBrowserIntent()
        val action = (context as MainActivity).intent
        handleDeepLink(action)
        // Wishlist preferences are cleared on every create as well as after a pending sync on
        // resume.
        val settings = context.getSharedPreferences(AppConstants.wishlistPref, 0)
        settings?.edit()?.clear()?.apply()
    }

    private fun clearRoomCache() {
        context?.let {
            ProductRepository.clearCache(context)
        }
    }

    /**
     * Intent(String) takes the string as the action, so AppConstants.websiteUrl becomes the
     * action, not a data URI. The DEFAULT and BROWSABLE categories and a marker extra are added,
     * and the intent is returned without being started.
     */
    private fun buildBrowserIntent(): Intent {
        val intent = Intent(AppConstants.websiteUrl)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        val bundle = Bundle()
        bundle.putString("msg_from_browser", "Launched from Browser")    // Our data
        intent.putExtras(bundle)
        return intent
    }

    /**
     * Acts only on an intent whose data URI has a p_id query parameter, while name is optional and
     * passed as null when absent. Example: the query p_id=42&name=Shirt opens ViewProductSimple
     * with idOfProduct "42" and nameOfProduct "Shirt", sliding up. Any exception is printed and
     * the main screen stays.
     */
    private fun handleDeepLink(intent: Intent?) {
        if (intent?.data != null) {
            try {
                val appLinkData = intent?.data
                val productId = appLinkData?.getQueryParameter("p_id")

                if (productId != null) {
                    val productName = appLinkData?.getQueryParameter("name")

                    val intent = Intent(context, ViewProductSimple::class.java)
                    intent.putExtra("idOfProduct", productId.toString())
                    intent.putExtra("nameOfProduct", productName)
                    context?.startActivity(intent)
                    val activity = (context as AppCompatActivity)
                    activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }


        }

    }


    /**
     * The drawable must not be null. With a theme, the footer colour string goes through
     * Color.parseColor, which throws IllegalArgumentException for an unrecognised string. API 21
     * and above tint directly, while older versions mutate first and apply an SRC_IN colour
     * filter. Every path returns the drawable through mutate().
     */
    private fun tintIcon(drawable: Drawable?, selected: Boolean): Drawable {
        var drawable = drawable!!

        appTheme?.let {
            val color = if (selected) {
                it.footerStyle!!.selectedIconsColor!!

            } else {
                it.footerStyle!!.unselectedIconsColor!!

            }
            if (Build.VERSION.SDK_INT >= 21) drawable.setTint(Color.parseColor(color))
            else {
                drawable = drawable.mutate()
                drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
            }
        }
        return drawable.mutate()
    }


    /**
     * let returns the Unit from setTextColor, which is never null. The elvis fallback therefore
     * runs only when appTheme is null, and it then uses the bg_bottom_nav colour resources.
     * textView must be non-null on both paths.
     */
    private fun tintLabel(textView: TextView?, selected: Boolean) {
        appTheme?.let {
            val color = if (selected) {
                it.footerStyle!!.selectedIconsColor!!

            } else {
                it.footerStyle!!.unselectedIconsColor!!

            }

            textView!!.setTextColor(Color.parseColor(color))

        }
                ?: textView!!.setTextColor(ContextCompat.getColor(context!!, if (selected) R.color.bg_bottom_nav_selected else R.color.bg_bottom_nav_unselected))

    }

    /**
     * The top back stack entry's name is used as a fragment tag, and that fragment's class simple
     * name becomes the key, while an empty stack gives the home key. The key's index picks which
     * label and icon to tint and which tagged fragment to put back. A key missing from the map
     * changes nothing, and a KotlinNullPointerException is caught and ignored.
     */
    private fun updateBottomNav() {

        try {
            val mAct = context as MainActivity
            val fragmentManager = mAct.supportFragmentManager
            val backStackEntryCount = fragmentManager.backStackEntryCount

            val key = if (backStackEntryCount >= 1) {
                val manager = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name)
                manager?.javaClass?.simpleName!!

            } else {
                fragmentNames[0]
            }
            val fragmentIndex = fragmentIndexes[key]
            if (fragmentIndex!=null) {
                when (fragmentIndex) {
                    // Home shows the bottom bar, hides homeContainer and swaps no fragment.
                    0 -> {
                        binding?.bottomBar?.visibility = View.VISIBLE
                        binding?.homeContainer?.visibility = View.GONE
                        tintLabel(binding?.bottomNav?.homeLabel, true)
                        binding?.bottomNav!!.home_icon.setImageDrawable(tintIcon(AppCompatResources.getDrawable(context!!, R.drawable.bottom_home_select), true))
                    }
                    1 -> {

                        tintLabel(binding?.bottomNav?.categoryLabel, true)
                        binding?.bottomNav!!.categoryIcon.setImageDrawable(tintIcon(AppCompatResources.getDrawable(context!!, R.drawable.bottom_category_select), true))
                        setBottomNavLayout(fragmentNames[1])
                    }
                    2 -> {
                        tintLabel(binding?.bottomNav?.cartLabel, true)
                        binding?.bottomNav!!.cartIcon.setImageDrawable(tintIcon(AppCompatResources.getDrawable(context!!, R.drawable.bottom_cart_select), true))
                        setBottomNavLayout(fragmentNames[2])
                    }

                    3 -> {
                        tintLabel(binding?.bottomNav?.notificationLabel, true)
                        binding?.bottomNav!!.notificationIcon.setImageDrawable(tintIcon(AppCompatResources.getDrawable(context!!, R.drawable.bottom_notification_select), true))
                        setBottomNavLayout(fragmentNames[3])
                    }


                    4 -> {
                        tintLabel(binding?.bottomNav?.offerLabel, true)
                        binding?.bottomNav!!.offerIcon.setImageDrawable(tintIcon(AppCompatResources.getDrawable(context!!, R.drawable.bottom_offer_select), true))
                        setBottomNavLayout(fragmentNames[3])

                    }
                    5 -> {
                        tintLabel(binding?.bottomNav?.userLabel, true)
                        binding?.bottomNav!!.userIcon.setImageDrawable(tintIcon(AppCompatResources.getDrawable(context!!, R.drawable.bottom_user_select), true))
                        setBottomNavLayout(fragmentNames[4])
                        binding?.bottomBar?.visibility = View.GONE

                    }

                }
            }


        } catch (ex: KotlinNullPointerException) {
        }


    }

    /**
     * Switches from the detail container to the tab container, then re-attaches the fragment
     * already registered under the given tag. replace() removes anything else in the container.
     * With no fragment under that tag, only the visibility changes. commit() schedules the
     * transaction rather than running it at once.
     */
    fun setBottomNavLayout(fragment: String) {
        val mAct = context as MainActivity
        binding?.detailContainer?.visibility = View.GONE
        binding?.fragmentContainer?.visibility = View.VISIBLE

        val tabFragment = mAct.supportFragmentManager.findFragmentByTag(fragment)

        tabFragment?.let {
            mAct.supportFragmentManager
                    .beginTransaction().replace(binding!!.fragmentContainer.id, tabFragment, fragment)
                    .commit()

        }

    }

    /**
     * Builds a dialog that back and outside taps cannot cancel, with one button that opens the
     * app's store page. The market URI needs a store app; when no activity handles it,
     * ActivityNotFoundException switches to the web page.
     */
    fun showUpdateDialog() {

        val appPackageName = context?.packageName
        val alertDialog = SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
        alertDialog.setCustomImage(context?.resources?.getDrawable(R.drawable.logo))
        alertDialog.setCancelable(false)
        alertDialog.setContentText(context?.resources?.getString(R.string.new_version_available))
        alertDialog.setConfirmText(context?.resources?.getString(R.string.update))
        alertDialog.setConfirmClickListener { sDialog ->
            pendingStoreReturn = 1
            try {
                context?.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                context?.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }

        }

        alertDialog.show()

        // Views are looked up after show(), since a dialog inflates its layout when first shown.
        val text1 = alertDialog.findViewById<TextView>(R.id.title_text)
        text1?.setTextColor(context?.resources?.getColor(R.color.dark_primary_color)!!)
        val text2 = alertDialog.findViewById<TextView>(R.id.content_text)
        text2?.setTextColor(context?.resources?.getColor(R.color.primary_color)!!)
        // d1 to d4 all look up content_text and refer to the same TextView.
        val d1 = alertDialog.findViewById<TextView>(R.id.content_text)
        d1?.textSize = 14f
        val d2 = alertDialog.findViewById<TextView>(R.id.content_text)
        d2?.maxLines = 3
        val d3 = alertDialog.findViewById<TextView>(R.id.content_text)
        d3?.minLines = 3
        val d4 = alertDialog.findViewById<TextView>(R.id.content_text)
        // Sizes derive from the screen width in pixels. At 1080 the width is 1080 / 1.8 = 600 and
        // the height is 1080 / 4 = 270.
        d4?.layoutParams = LinearLayout.LayoutParams((AppUtils.screenWidth.toDouble() / 1.8).toInt(), (AppUtils.screenWidth / 4))
        val d5 = alertDialog.findViewById<Button>(R.id.confirm_button)
        // Wraps the button's width and sets its height to screenWidth / 8, which is 135 at 1080.
        // The margins are 8 pixels, since LayoutParams take pixels.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (AppUtils.screenWidth / 8))
        lp.setMargins(8, 8, 8, 8)
        d5?.layoutParams = lp
        d5?.setPadding(0, 0, 0, 0)
        d5?.textSize = 12f
    }

    companion object {
        /**
         * The order sets the tab indices that updateBottomNav uses. Entries are matched against
         * the class simple name of the top fragment, so renaming one of these classes changes the
         * lookup.
         */
        private val fragmentNames = arrayOf(MainActivity::class.java.simpleName, SubCategoryV3Theme::class.java.simpleName, Cart::class.java.simpleName, OfferActivity::class.java.simpleName, AccountInfoFragment::class.java.simpleName)
        private val fragmentIndexes = HashMap<String, Int>()

        // Returns a positive value when str1 is a newer dotted version than str2, -1 when both are equal
        fun compareVersions(str1: String, str2: String): Int {
            var result: Int
            if (str1 == str2)
                result = -1
            else {
                // Splits on dots and drops trailing empty parts, so "2.0." becomes ["2", "0"].
                val aParts = str1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val bParts = str2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var i = 0
                // Skips the leading parts that match as strings.
                while (i < aParts.size && i < bParts.size && aParts[i] == bParts[i]) {
                    i++
                }
                // The first differing part is compared as integers, so "10" beats "9", and a
                // non-numeric part throws NumberFormatException. If one list runs out first, the
                // longer one wins: "1.2.1" against "1.2" gives 3 - 2 = 1.
                result = if (i < aParts.size && i < bParts.size)
                    Integer.valueOf(aParts[i])!!.compareTo(Integer.valueOf(bParts[i]))
                else
                    aParts.size - bParts.size

                // Reduces the result to -1, 0 or 1. For example, "1.01" against "1.1" gives 0,
                // unlike identical strings, which give -1.
                result = result.sign
            }
            return result
        }
    }
}
