package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.view.View
import lorvilia.opencart.mobikul.image.HomeSections
import lorvilia.opencart.mobikul.models.HomeBanner

/**
 * Click handler of a banner item: a tap opens what the banner links to (HomeSections decides by
 * its type).
 */
class BannerClickListener(private val context: Context) {

    fun onBannerClick(view: View, banner: HomeBanner?) {
        banner?.let { HomeSections.handleBannerAction(it, context) }
    }
}
