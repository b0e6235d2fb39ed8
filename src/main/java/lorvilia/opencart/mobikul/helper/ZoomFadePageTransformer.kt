/*
 * Animates ViewPager pages: pages at or left of centre stay whole, the page coming from the right
 * fades and shrinks in place, and pages farther off are hidden.
 */
package lorvilia.opencart.mobikul.helper

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class ZoomFadePageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        when {
            position < -1f -> view.alpha = 0f
            position <= 0f -> {
                view.alpha = 1f
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            position <= 1f -> {
                // At 0.5, alpha is 0.5, translationX cancels half a width of slide, and scale is
                // 0.75 + 0.25 × 0.5 = 0.875.
                view.alpha = 1 - position
                view.translationX = pageWidth * -position
                val scaleFactor = (MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position)))
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }
            else -> view.alpha = 0f
        }
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}
