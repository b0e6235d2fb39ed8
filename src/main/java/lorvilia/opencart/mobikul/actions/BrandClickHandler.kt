package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.model.gethomepage.Manufactorer
import lorvilia.opencart.mobikul.models.BannerItem

/**
 * Click handler of a brand tile (home carousel, brand list, a category's brands): opens the brand's
 * products, with the same extras as a manufacturer banner (HomeSections.handleBannerAction). A
 * carousel tile's link is the manufacturer id.
 */
class BrandClickHandler(private val context: Context) {

    fun openBrand(view: View, item: BannerItem) = openBrand(item.link, item.title)

    fun openBrand(view: View, item: Manufactorer) = openBrand(item.manufacturerId, item.name)

    private fun openBrand(manufacturerId: String?, title: String?) {
        val intent = Intent(context, CategoryActivity::class.java)
        intent.putExtra("manufacturer_id", manufacturerId)
        intent.putExtra("imageTitle", title)
        intent.putExtra("drawerData", "")
        context.startActivity(intent)
    }
}
