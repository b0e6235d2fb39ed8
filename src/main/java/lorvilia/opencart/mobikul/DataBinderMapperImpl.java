package lorvilia.opencart.mobikul;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.binding.AppToolbarBinding;
import lorvilia.opencart.mobikul.binding.BannerItemBinding;
import lorvilia.opencart.mobikul.binding.BannerSectionBinding;
import lorvilia.opencart.mobikul.binding.BottomNavBinding;
import lorvilia.opencart.mobikul.binding.CarouselBinding;
import lorvilia.opencart.mobikul.binding.CategoryBinding;
import lorvilia.opencart.mobikul.binding.CustomerViewModel;
import lorvilia.opencart.mobikul.binding.ProductSectionBinding;
import lorvilia.opencart.mobikul.binding.RecentViewedBinding2;
import lorvilia.opencart.mobikul.binding.SplashScreenBinding;
import lorvilia.opencart.mobikul.binding.CarouselLayoutBinding;
import lorvilia.opencart.mobikul.binding.CategoryLayoutBinding;
import lorvilia.opencart.mobikul.binding.ColorLabelBinding;
import lorvilia.opencart.mobikul.binding.FooterItemBinding;
import lorvilia.opencart.mobikul.binding.LayoutItemBinding;
import lorvilia.opencart.mobikul.binding.LeftNavBinding;
import lorvilia.opencart.mobikul.binding.ManufacturerItemBinding;
import lorvilia.opencart.mobikul.binding.ProductGridBinding;
import lorvilia.opencart.mobikul.binding.SocialItemBinding;
import lorvilia.opencart.mobikul.binding.SubCategoryGridBinding;
import lorvilia.opencart.mobikul.binding.SubCategoryItemBinding;
import lorvilia.opencart.mobikul.databinding.SimpleToastBinding;
import lorvilia.opencart.mobikul.databinding.ToastBinding;

/**
 * Which binding class belongs to which layout. androidx.databinding.DataBindingUtil calls
 * getDataBinder by reflection for every layout it inflates or binds.
 */
public class DataBinderMapperImpl {

    private DataBinderMapperImpl() {
    }

    /** The binding of the inflated layout layoutId whose root is view, or null if it has none. */
    public static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_splashscreen) {
            return new SplashScreenBinding(component, view);
        } else if (layoutId == R.layout.activity_main) {
            return new CustomerViewModel(component, view);
        } else if (layoutId == R.layout.app_toolbar) {
            return new AppToolbarBinding(component, view);
        } else if (layoutId == R.layout.bottom_nav) {
            return new BottomNavBinding(component, view);
        } else if (layoutId == R.layout.home_carousel) {
            return new CarouselBinding(component, view);
        } else if (layoutId == R.layout.home_category) {
            return new CategoryBinding(component, view);
        } else if (layoutId == R.layout.home_recent_viewed) {
            return new RecentViewedBinding2(component, view);
        } else if (layoutId == R.layout.home_banner_section) {
            return new BannerSectionBinding(component, view);
        } else if (layoutId == R.layout.item_view_pager_banner) {
            return new BannerItemBinding(component, view);
        } else if (layoutId == R.layout.home_product_section) {
            return new ProductSectionBinding(component, view);
        } else if (layoutId == R.layout.toast) {
            return new ToastBinding(component, view);
        } else if (layoutId == R.layout.simple_toast) {
            return new SimpleToastBinding(component, view);
        } else if (layoutId == R.layout.category_layout) {
            return new CategoryLayoutBinding(component, view);
        } else if (layoutId == R.layout.carousel_layout) {
            return new CarouselLayoutBinding(component, view);
        } else if (layoutId == R.layout.main_product_single_view) {
            return new ProductGridBinding(component, view);
        } else if (layoutId == R.layout.left_nav_item) {
            return new LeftNavBinding(component, view);
        } else if (layoutId == R.layout.footer_item) {
            return new FooterItemBinding(component, view);
        } else if (layoutId == R.layout.social_item) {
            return new SocialItemBinding(component, view);
        } else if (layoutId == R.layout.simple_item) {
            return new ColorLabelBinding(component, view);
        } else if (layoutId == R.layout.layout_item) {
            return new LayoutItemBinding(component, view);
        } else if (layoutId == R.layout.manufacturer_item) {
            return new ManufacturerItemBinding(component, view);
        } else if (layoutId == R.layout.sub_category_item) {
            return new SubCategoryItemBinding(component, view);
        } else if (layoutId == R.layout.sub_category_grid) {
            return new SubCategoryGridBinding(component, view);
        }
        return null;
    }
}
