package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.models.BannerItem

/**
 * Click handler of a brand tile (home carousel, brand list): opens the brand's products, with the
 * same extras as a manufacturer banner (HomeSections.handleBannerAction). The tile's link is the
 * manufacturer id.
 */
class BrandClickHandler(private val context: Context) {

    fun openBrand(view: View, item: BannerItem) {
        val intent = Intent(context, CategoryActivity::class.java)
        intent.putExtra("manufacturer_id", item.link)
        intent.putExtra("imageTitle", item.title)
        intent.putExtra("drawerData", "")
        context.startActivity(intent)
    }
}
