/*
 * A ViewPager that lets a child implementing ScrollableChild decide whether it takes a horizontal
 * drag, and falls back to the default check otherwise.
 */
package lorvilia.opencart.mobikul

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class ExtendedViewPager(context: Context, attrs: AttributeSet) : ViewPager(
        context, attrs)
{
    /**
     * The child receives -dx, the opposite sign of what ViewPager passes in.
     */
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        if (v is ScrollableChild) {
            // A non-null answer from the child replaces the default check.
            v.consumeScroll(-dx )?.let {
                return it
            }
        }
        return  super.canScroll(v, checkV, dx, x, y)
    }
}
