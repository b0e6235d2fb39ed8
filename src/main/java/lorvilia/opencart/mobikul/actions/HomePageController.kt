package lorvilia.opencart.mobikul.actions

import android.content.Intent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import lorvilia.opencart.mobikul.CategoryActivity
import androidx.appcompat.app.AppCompatActivity
import lorvilia.opencart.mobikul.activity.BrowerByBrands
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.models.BannerItem

/**
 * Presenter of the home screen (the "presenter" of its layout and of the carousel section): holds
 * the drawer, the home data and the carousel banners, and opens a product section's full list.
 */
class HomePageController(private val activity: AppCompatActivity) {
    private var drawer: DrawerLayout? = null
    private var data: HomeDataModel? = null
    private var banners: ArrayList<BannerItem>? = null

    val drawerLayout: DrawerLayout?
        get() = drawer

    val homeData: HomeDataModel?
        get() = data

    val bannerItems: ArrayList<BannerItem>?
        get() = banners

    fun setDrawerLayout(drawerLayout: DrawerLayout) {
        drawer = drawerLayout
    }

    fun setHomeData(homeData: HomeDataModel) {
        data = homeData
    }

    fun setBannerItems(items: ArrayList<BannerItem>) {
        banners = items
    }

    /** "Browse by brands" of the carousel: its brands in BrowerByBrands (extra "data"). */
    fun onBrowseBrands(view: View) {
        banners?.let { activity.startActivityWithTransition(BrowerByBrands::class.java, { putParcelableArrayListExtra("data", it) }) }
    }

    /**
     * "View all" of the product section key ("product-<id>"): the section's products in
     * CategoryActivity, as a Section_Products link opens them.
     */
    fun onSectionSelected(key: String, title: String?) {
        activity.startActivityWithTransition(CategoryActivity::class.java, {
            putExtra("type", key).putExtra("section", "section").putExtra("name", title)
        })
    }
}
