/*
 * Builds the pages of a ViewPager of home banners, one data-bound view per HomeBanner. When the
 * pager asks for a page, instantiateItem inflates it, sizes the banner from its width percentage
 * and the height ratio, and adds it at index 0. The same root view is returned as the page key,
 * which is what lets isViewFromObject compare by identity. destroyItem later removes that view. No
 * pager state is saved or restored.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.marvel.orobaCenter.R
import java.util.ArrayList
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.actions.BannerClickListener
import lorvilia.opencart.mobikul.binding.BannerItemBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.HomeBanner

/**
 * The context must be a BaseActivity, because init casts it to take the activity's layout
 * inflater, and any other context throws a ClassCastException.
 */
class BannerPagerAdapter(private val heightRatio: Double, itemHeight: Int, private val banners: ArrayList<HomeBanner>, private val context: Context) : PagerAdapter() {
    private val inflater: LayoutInflater

    init {
        inflater = (context as BaseActivity).layoutInflater
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun instantiateItem(view: View, position: Int): Any {
        // The page is inflated against the pager for its layout params but not attached, since it
        // is added explicitly below.
        val imageBinding: BannerItemBinding = DataBindingUtil.inflate(inflater, R.layout.item_view_pager_banner, view as ViewGroup, false)
        imageBinding.setHandler(BannerClickListener(context))
        imageBinding.setData(banners[position])
        imageBinding.setBannerHeight(heightRatio)
        imageBinding.setType(1)
        // Width and height are percentages of the screen width
        val param: FrameLayout.LayoutParams
        // Example: screen width 1080, banner width 50 and heightRatio 40.0 give 1050 * 50 / 100 = 525
        // wide and 1065 * 40 / 100 = 426 high.
        param = FrameLayout.LayoutParams((((AppUtils.getScreenWidth() - 30) * banners.get(position).width / 100.0).toInt()), (((AppUtils.getScreenWidth() - 15) * heightRatio).toInt() / 100))
        param.gravity = Gravity.CENTER_HORIZONTAL
        imageBinding.bannerView.setLayoutParams(param)

        (view as ViewPager).addView(imageBinding.root, 0)
        return imageBinding.root
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // True only for the root view that instantiateItem returned for the page.
        return view == `object`
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    /**
     * Returning null means there is no pager state to hand back, and restoreState ignores whatever
     * it is given.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun startUpdate(container: View) {}
    /**
     * Removes the view that instantiateItem created for this position, as the pager passes that
     * view back as the object.
     */
    override fun destroyItem(container: View, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View?)
    }

    override fun finishUpdate(container: View) {}
}
