/*
 * Turns a layout resource id and the root view inflated from it into the matching binding object.
 * The single static method, getDataBinder, walks one if/else-if chain of R.layout constants. For
 * the first id that matches, it builds a new binding and hands it the root view, plus the
 * DataBindingComponent for most layouts. Nothing is kept between calls, so calls may come in any
 * order and each one returns a fresh object. A layout id that is not in the chain yields null, not
 * an exception.
 */
package lorvilia.opencart.mobikul;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.binding.AppToolbarBinding;
import lorvilia.opencart.mobikul.binding.ActivityLoginBinding;
import lorvilia.opencart.mobikul.binding.EditPasswordBinding;
import lorvilia.opencart.mobikul.binding.SignupFormBinding;
import lorvilia.opencart.mobikul.binding.BannerItemBinding;
import lorvilia.opencart.mobikul.binding.BannerSectionBinding;
import lorvilia.opencart.mobikul.binding.BottomNavBinding;
import lorvilia.opencart.mobikul.binding.CarouselBinding;
import lorvilia.opencart.mobikul.binding.CategoryBinding;
import lorvilia.opencart.mobikul.binding.ActivityMainBinding;
import lorvilia.opencart.mobikul.binding.ProductSectionBinding;
import lorvilia.opencart.mobikul.binding.RecentViewedBindingImpl;
import lorvilia.opencart.mobikul.binding.SplashScreenBinding;
import lorvilia.opencart.mobikul.binding.CarouselLayoutBinding;
import lorvilia.opencart.mobikul.binding.CategoryLayoutBinding;
import lorvilia.opencart.mobikul.binding.SimpleItemBindingImpl;
import lorvilia.opencart.mobikul.binding.FooterItemBinding;
import lorvilia.opencart.mobikul.binding.LayoutItemBinding;
import lorvilia.opencart.mobikul.binding.LeftNavBinding;
import lorvilia.opencart.mobikul.binding.ManufacturerItemBinding;
import lorvilia.opencart.mobikul.binding.ProductGridBinding;
import lorvilia.opencart.mobikul.binding.SocialItemBinding;
import lorvilia.opencart.mobikul.binding.SubCategoryGridBinding;
import lorvilia.opencart.mobikul.binding.SubCategoryItemBinding;
import lorvilia.opencart.mobikul.binding.CartBinding;
import lorvilia.opencart.mobikul.binding.CartItemBinding;
import lorvilia.opencart.mobikul.binding.CartOptionBinding;
import lorvilia.opencart.mobikul.binding.WishlistBinding;
import lorvilia.opencart.mobikul.binding.WishlistItemBinding;
import lorvilia.opencart.mobikul.databinding.SimpleToastBinding;
import lorvilia.opencart.mobikul.databinding.ToastBinding;

/**
 * Which binding class belongs to which layout. androidx.databinding.DataBindingUtil calls
 * getDataBinder by reflection for every layout it inflates or binds.
 */
public class DataBinderMapperImpl {

    /**
     * The constructor is private and the only method is static, so outside code cannot create
     * instances. The class works purely as a lookup from layout id to binding.
     */
    private DataBinderMapperImpl() {
    }

    /** The binding of the inflated layout layoutId whose root is view, or null if it has none. */
    public static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each branch compares layoutId with ==, and the first matching constant wins. To add a
        // layout, add a branch above the final return; without one, lookups for that layout fall
        // through to null. The search is linear: the first layout costs one comparison, and
        // activity_contact_us at the end costs 83.
        if (layoutId == R.layout.fragment_account_info) {
            // Most branches pass both the component and the root view. Every call allocates a new
            // object, so inflating fragment_account_info twice gives two distinct bindings, never
            // a shared one.
            return new lorvilia.opencart.mobikul.binding.FragmentAccountInfoBinding(component, view);
        } else if (layoutId == R.layout.fragment_shipping_method) {
            // This branch and the next three (guest shipping address, payment method, confirm
            // order) call a constructor that takes only the view. Any DataBindingComponent passed
            // in for these four layouts is therefore dropped.
            return new lorvilia.opencart.mobikul.binding.FragmentShippingMethodBinding(view);
        } else if (layoutId == R.layout.fragment_guest_shipping_address) {
            // The class name does not repeat the layout name: fragment_guest_shipping_address maps
            // to GuestShippingAddressBinding. When renaming either one, search by layout id rather
            // than by class name.
            return new lorvilia.opencart.mobikul.binding.GuestShippingAddressBinding(view);
        } else if (layoutId == R.layout.fragment_payment_method) {
            return new lorvilia.opencart.mobikul.binding.FragmentPaymentMethodBinding(view);
        } else if (layoutId == R.layout.fragment_confirm_order) {
            // This is the last of the four view-only constructors. From here to the end of the
            // chain, every branch passes the component as well as the view.
            return new lorvilia.opencart.mobikul.binding.FragmentConfirmOrderBinding(view);
        } else if (layoutId == R.layout.activity_order_placed) {
            return new lorvilia.opencart.mobikul.binding.OrderPlacedBinding(component, view);
        } else if (layoutId == R.layout.activity_addr_book) {
            // The address book screen and each address row have separate bindings. A row binding
            // is created once per call, so each inflated row gets its own instance.
            return new lorvilia.opencart.mobikul.binding.ActivityAddrBookBinding(component, view);
        } else if (layoutId == R.layout.address_book_item) {
            return new lorvilia.opencart.mobikul.binding.AddressBookItemBinding(component, view);
        } else if (layoutId == R.layout.activity_dash_board_new) {
            return new lorvilia.opencart.mobikul.binding.DashBoardBinding(component, view);
        } else if (layoutId == R.layout.fragment_dashboard_my_address) {
            return new lorvilia.opencart.mobikul.binding.MyAddressBinding(component, view);
        } else if (layoutId == R.layout.fragment_dash_board_my_orders) {
            return new lorvilia.opencart.mobikul.binding.FragmentDashBoardMyOrdersBinding(component, view);
        } else if (layoutId == R.layout.fragment_dash_board_my_review) {
            return new lorvilia.opencart.mobikul.binding.FragmentDashBoardMyReviewBinding(component, view);
        } else if (layoutId == R.layout.order_list_item) {
            // Order list rows and the product rows of confirmorder_product_layout each get their
            // own binding class. Mixing them up here would hand the wrong field set to the row
            // code.
            return new lorvilia.opencart.mobikul.binding.OrderListItemBinding(component, view);
        } else if (layoutId == R.layout.confirmorder_product_layout) {
            return new lorvilia.opencart.mobikul.binding.OrderProductBinding(component, view);
        } else if (layoutId == R.layout.activity_return_order_request) {
            return new lorvilia.opencart.mobikul.binding.ReturnOrderRequestBinding(component, view);
        } else if (layoutId == R.layout.fragment_map_bottom_sheet) {
            return new lorvilia.opencart.mobikul.binding.FragmentMapBottomSheetBinding(component, view);
        } else if (layoutId == R.layout.activity_splashscreen) {
            // SplashScreenBinding and the other short names are imported above. The fully
            // qualified branches name classes from the same binding package, so both styles build
            // objects from one package.
            return new SplashScreenBinding(component, view);
        } else if (layoutId == R.layout.activity_category) {
            return new lorvilia.opencart.mobikul.binding.ActivityCategoryBinding(component, view);
        } else if (layoutId == R.layout.fragment_category) {
            return new lorvilia.opencart.mobikul.binding.FragmentCategoryBinding(component, view);
        } else if (layoutId == R.layout.filter_dialog) {
            return new lorvilia.opencart.mobikul.binding.FilterBinding(component, view);
        } else if (layoutId == R.layout.sort_sheet) {
            return new lorvilia.opencart.mobikul.binding.SortSheetBinding(component, view);
        } else if (layoutId == R.layout.category_grid_item) {
            return new lorvilia.opencart.mobikul.binding.GridItemBinding(component, view);
        } else if (layoutId == R.layout.category_list_item) {
            return new lorvilia.opencart.mobikul.binding.ListItemBinding(component, view);
        } else if (layoutId == R.layout.explore_product_item) {
            return new lorvilia.opencart.mobikul.binding.ProductItemBinding(component, view);
        } else if (layoutId == R.layout.activity_cmspage) {
            return new lorvilia.opencart.mobikul.binding.CmsPageBinding(component, view);
        } else if (layoutId == R.layout.fragment_offers) {
            return new lorvilia.opencart.mobikul.binding.FragmentOffersBinding(component, view);
        } else if (layoutId == R.layout.activity_brower_by_brands) {
            return new lorvilia.opencart.mobikul.binding.BrowerByBrandsBinding(component, view);
        } else if (layoutId == R.layout.activity_subcategory) {
            return new lorvilia.opencart.mobikul.binding.ActivitySubcategoryBinding(component, view);
        } else if (layoutId == R.layout.brand_item) {
            return new lorvilia.opencart.mobikul.binding.BrandItemBinding(component, view);
        } else if (layoutId == R.layout.category_tile) {
            return new lorvilia.opencart.mobikul.binding.CategoryItemBinding(component, view);
        } else if (layoutId == R.layout.fragment_sub_category_v3) {
            return new lorvilia.opencart.mobikul.binding.SubcategoryBinding(component, view);
        } else if (layoutId == R.layout.activity_custom) {
            // activity_login maps to ActivityLoginBinding. That is the type LoginActivity's
            // DataBindingUtil.setContentView result is assigned to, so changing this branch
            // changes what that screen receives.
            return new lorvilia.opencart.mobikul.binding.ActivityCustomBinding(component, view);
        } else if (layoutId == R.layout.activity_login) {
            return new ActivityLoginBinding(component, view);
        } else if (layoutId == R.layout.activity_create_account) {
            return new SignupFormBinding(component, view);
        } else if (layoutId == R.layout.activity_edit_password) {
            return new EditPasswordBinding(component, view);
        } else if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(component, view);
        } else if (layoutId == R.layout.app_toolbar) {
            return new AppToolbarBinding(component, view);
        } else if (layoutId == R.layout.bottom_nav) {
            return new BottomNavBinding(component, view);
        } else if (layoutId == R.layout.home_carousel) {
            return new CarouselBinding(component, view);
        } else if (layoutId == R.layout.home_category) {
            return new CategoryBinding(component, view);
        } else if (layoutId == R.layout.home_recent_viewed) {
            // Here the Impl class itself is returned, as it also is for simple_item and
            // activity_view_product_simple. A caller that casts the result for this layout to any
            // type other than RecentViewedBindingImpl or one of its supertypes gets a
            // ClassCastException.
            return new RecentViewedBindingImpl(component, view);
        } else if (layoutId == R.layout.home_banner_section) {
            return new BannerSectionBinding(component, view);
        } else if (layoutId == R.layout.item_view_pager_banner) {
            return new BannerItemBinding(component, view);
        } else if (layoutId == R.layout.home_product_section) {
            return new ProductSectionBinding(component, view);
        } else if (layoutId == R.layout.toast) {
            // ToastBinding and SimpleToastBinding come from the databinding package, not binding.
            // They are the only two classes in this chain from that package.
            return new ToastBinding(component, view);
        } else if (layoutId == R.layout.simple_toast) {
            return new SimpleToastBinding(component, view);
        } else if (layoutId == R.layout.category_layout) {
            return new CategoryLayoutBinding(component, view);
        } else if (layoutId == R.layout.carousel_layout) {
            return new CarouselLayoutBinding(component, view);
        } else if (layoutId == R.layout.main_product_single_view_horizontal) {
            // The horizontal single-product layout maps to ProductCardBinding, while
            // main_product_single_view maps to ProductGridBinding. The two ids are distinct
            // constants, so swapping these branches would not change which binding either layout
            // gets.
            return new lorvilia.opencart.mobikul.binding.ProductCardBinding(component, view);
        } else if (layoutId == R.layout.main_product_single_view) {
            return new ProductGridBinding(component, view);
        } else if (layoutId == R.layout.left_nav_item) {
            return new LeftNavBinding(component, view);
        } else if (layoutId == R.layout.footer_item) {
            return new FooterItemBinding(component, view);
        } else if (layoutId == R.layout.social_item) {
            return new SocialItemBinding(component, view);
        } else if (layoutId == R.layout.simple_item) {
            return new SimpleItemBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_item) {
            return new LayoutItemBinding(component, view);
        } else if (layoutId == R.layout.manufacturer_item) {
            return new ManufacturerItemBinding(component, view);
        } else if (layoutId == R.layout.sub_category_item) {
            return new SubCategoryItemBinding(component, view);
        } else if (layoutId == R.layout.sub_category_grid) {
            return new SubCategoryGridBinding(component, view);
        } else if (layoutId == R.layout.activity_view_product_simple) {
            // activity_view_product_simple returns ProductDetailBindingImpl, the third Impl class
            // the chain returns directly rather than through a differently named type.
            return new lorvilia.opencart.mobikul.binding.ProductDetailBindingImpl(component, view);
        } else if (layoutId == R.layout.view_product_simple_option_layout) {
            return new lorvilia.opencart.mobikul.binding.SimpleOptionBinding(component, view);
        } else if (layoutId == R.layout.product_options) {
            return new lorvilia.opencart.mobikul.binding.ProductOptionsBinding(component, view);
        } else if (layoutId == R.layout.product_options_of_option) {
            // product_options_of_option maps to EmptyOptionBinding. The names do not match, so
            // search by layout id when renaming either one.
            return new lorvilia.opencart.mobikul.binding.EmptyOptionBinding(component, view);
        } else if (layoutId == R.layout.activity_review__list) {
            return new lorvilia.opencart.mobikul.binding.ActivityReviewListBinding(component, view);
        } else if (layoutId == R.layout.item_review) {
            return new lorvilia.opencart.mobikul.binding.ReviewItemBinding(component, view);
        } else if (layoutId == R.layout.fragment_beauty_color) {
            return new lorvilia.opencart.mobikul.binding.FragmentBeautyColorBinding(component, view);
        } else if (layoutId == R.layout.search_dialog_activity) {
            return new lorvilia.opencart.mobikul.binding.SearchDialogBinding(component, view);
        } else if (layoutId == R.layout.search_category_item) {
            return new lorvilia.opencart.mobikul.binding.SearchCategoryItemBinding(component, view);
        } else if (layoutId == R.layout.feature_layout) {
            return new lorvilia.opencart.mobikul.binding.FeatureLayoutBinding(component, view);
        } else if (layoutId == R.layout.feature_item) {
            return new lorvilia.opencart.mobikul.binding.FeatureItemBinding(component, view);
        } else if (layoutId == R.layout.recent_search_item) {
            return new lorvilia.opencart.mobikul.binding.RecentSearchItemBinding(component, view);
        } else if (layoutId == R.layout.recently_viewed_item) {
            return new lorvilia.opencart.mobikul.binding.RecentlyViewedItemBinding(component, view);
        } else if (layoutId == R.layout.lottie_layout) {
            return new lorvilia.opencart.mobikul.binding.LottieLayoutBinding(component, view);
        } else if (layoutId == R.layout.activity_cart) {
            // The cart and wishlist screens and their item and option rows each have a separate
            // binding. Each row inflation makes its own call and gets its own object.
            return new CartBinding(component, view);
        } else if (layoutId == R.layout.item_cart) {
            return new CartItemBinding(component, view);
        } else if (layoutId == R.layout.item_cart_option) {
            return new CartOptionBinding(component, view);
        } else if (layoutId == R.layout.activity_my_wishlist) {
            return new WishlistBinding(component, view);
        } else if (layoutId == R.layout.item_my_wishlist) {
            return new WishlistItemBinding(component, view);
        } else if (layoutId == R.layout.activity_my_downloads) {
            return new lorvilia.opencart.mobikul.binding.MyDownloadsBinding(component, view);
        } else if (layoutId == R.layout.item_my_downloadable_product) {
            // Downloadable product rows, like the history rows below, are item layouts inflated
            // repeatedly. Each call pays for the full chain up to this branch before the binding
            // is built.
            return new lorvilia.opencart.mobikul.binding.DownloadItemBinding(component, view);
        } else if (layoutId == R.layout.point_and_transaction_details) {
            return new lorvilia.opencart.mobikul.binding.PointAndTransactionDetailsBinding(component, view);
        } else if (layoutId == R.layout.history_row) {
            return new lorvilia.opencart.mobikul.binding.HistoryRowBinding(component, view);
        } else if (layoutId == R.layout.activity_news_letter) {
            return new lorvilia.opencart.mobikul.binding.NewsLetterBinding(component, view);
        } else if (layoutId == R.layout.activity_contact_us) {
            // activity_contact_us is the last layout tested. A lookup for it, or for any id not
            // listed, walks every comparison in the chain.
            return new lorvilia.opencart.mobikul.binding.ContactUsBinding(component, view);
        }
        // This is reached for any id with no branch, including 0, which is never a valid resource
        // id. The caller gets null rather than an exception and must check for it before using the
        // result.
        return null;
    }
}
