/*
 * Repaints page-indicator dots whenever a page is selected; scroll callbacks do nothing.
 */
package lorvilia.opencart.mobikul.helper

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.marvel.orobaCenter.R

class DotIndicatorPageListener(private val imageUrls: Array<String>, private val dotList: Array<ImageView?>)
    : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        for (index in imageUrls.indices) {
            // dotList needs a non-null dot for every image index. With three images and position
            // 1, dot 1 gets the selected drawable and dots 0 and 2 the unselected one.
            dotList[index]!!.setBackgroundResource(
                    if (index == position) {
                        R.drawable.selected_dot_icon_grey
                    } else {
                        R.drawable.unselected_dot_icon
                    })
        }
    }
}
