package lorvilia.opencart.mobikul

import android.content.Context
import android.graphics.drawable.LayerDrawable
import com.marvel.orobaCenter.R

/**
 * Draws a count badge on a menu icon. The icon is a layer-list with an ic_badge layer, which gets
 * a BadgeDrawable; a count of "0" (or none) shows no badge.
 */
object BadgeUtils {

    fun setBadgeCount(context: Context, icon: LayerDrawable, count: String?) {
        // The badge already in the layer is reused, so the icon keeps one badge.
        val reuse = icon.findDrawableByLayerId(R.id.ic_badge)
        val badge = if (reuse is BadgeDrawable) reuse else BadgeDrawable(context)
        badge.setCount(count ?: "0")
        icon.mutate()
        icon.setDrawableByLayerId(R.id.ic_badge, badge)
    }

    fun updateCartBadge(context: Context, icon: LayerDrawable, count: String?) {
        setBadgeCount(context, icon, count)
    }
}
