package lorvilia.opencart.mobikul.viewmodel

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.NotificationActivity
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.activity.SubCategoryV3Theme
import lorvilia.opencart.mobikul.fragment.AccountInfoFragment
import lorvilia.opencart.mobikul.helper.addFragment
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.model.AppTheme

/**
 * The home screen's bottom navigation (the bottom-nav layout's click handler). Home shows the
 * home page again; categories and the account open as a fragment over it, tagged with the
 * fragment's class name (the tag the home screen's observer reads back); cart, offers and
 * notifications open their screens. A logged-out customer tapping the account goes to the login
 * first (request 1010; MainActivity hands the result back to handleActivityResult).
 */
class BottomNavHelper(
    private val activity: MainActivity,
    private val appTheme: AppTheme?,
    private val homeIcon: ImageView,
    private val cardIcon: ImageView,
    private val categoryIcon: ImageView,
    private val offerIcon: ImageView,
    private val notificationIcon: ImageView,
    private val userIcon: ImageView
) {

    fun onHomeClick(view: View) {
        activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        activity.getBinding()?.fragmentFrame?.visibility = View.GONE
        activity.getBinding()?.swipeRefreshLayout?.visibility = View.VISIBLE
        activity.resetBottomIcons()
        activity.resetBottomNavState()
    }

    fun onCategoryClick(view: View) {
        showTab(SubCategoryV3Theme(), categoryIcon, R.drawable.bottom_category_select,
            activity.getBinding()?.bottomNavBinding?.categoryLabel)
    }

    fun onCartClick(view: View) {
        activity.startActivityWithTransition(Cart::class.java)
    }

    fun onOfferClick(view: View) {
        activity.startActivityWithTransition(OfferActivity::class.java)
    }

    fun onNotificationClick(view: View) {
        activity.startActivityWithTransition(NotificationActivity::class.java)
    }

    fun onUserClick(view: View) {
        if (AppSharedPreference.isLoggedIn(activity)) {
            showAccount()
        } else {
            activity.startActivityWithTransition(LoginActivity::class.java, {}, 1010)
        }
    }

    /** Back from the login asked for by the account tab: the account opens once logged in. */
    fun handleActivityResult() {
        if (AppSharedPreference.isLoggedIn(activity)) {
            showAccount()
        }
    }

    private fun showAccount() {
        showTab(AccountInfoFragment(), userIcon, R.drawable.bottom_user_select,
            activity.getBinding()?.bottomNavBinding?.userLabel)
    }

    // One tab fragment at a time: the back stack is emptied first, so Back returns to home.
    private fun showTab(fragment: Fragment, icon: ImageView, selectedIcon: Int, label: TextView?) {
        val binding = activity.getBinding() ?: return
        activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        binding.fragmentFrame.visibility = View.VISIBLE
        binding.swipeRefreshLayout.visibility = View.GONE
        activity.addFragment(binding.fragmentContainer.id, fragment, fragment.javaClass.simpleName)

        activity.resetBottomIcons()
        activity.resetBottomNavState()
        homeIcon.setImageDrawable(tintIcon(R.drawable.bottom_home_select, false))
        binding.bottomNavBinding?.homeLabel?.setTextColor(labelColor(false))
        icon.setImageDrawable(tintIcon(selectedIcon, true))
        label?.setTextColor(labelColor(true))
    }

    // The theme's footer colours when there is a theme; otherwise the drawable as it is.
    private fun tintIcon(drawableId: Int, selected: Boolean): Drawable {
        val drawable = AppCompatResources.getDrawable(activity, drawableId)!!.mutate()
        appTheme?.footerStyle?.let {
            drawable.setTint(Color.parseColor(if (selected) it.selectedIconsColor else it.unselectedIconsColor))
        }
        return drawable
    }

    private fun labelColor(selected: Boolean): Int =
        appTheme?.footerStyle?.let { Color.parseColor(if (selected) it.selectedIconsColor else it.unselectedIconsColor) }
            ?: ContextCompat.getColor(activity, if (selected) R.color.bg_bottom_nav_selected else R.color.bg_bottom_nav_unselected)
}
