/*
 * Holds the cart screen's views as final fields, plus the three cart variables, and leaves the
 * setters abstract so the concrete binding decides how each change is stored and bound. The
 * subclass passes the views positionally to the constructor, which copies each one into the field
 * of the same name. The getters return whatever value the protected fields hold. Nothing here
 * reads or updates a view.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import lorvilia.opencart.mobikul.actions.CartClickHandler;
import lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart;

/**
 * The cart screen's binding (layout activity_cart; CartBinding does the binding): its views, in
 * the order CartBinding passes them, and the three variables itemCount (1 = the cart can go on to
 * checkout), cart and presenter.
 */
public abstract class BaseCartBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once in the constructor, so the references never change
     * afterward. The declared types, such as Button for emptyCartTitle and MaterialButton for
     * errorBStn, fix which view class the subclass must supply.
     */
    public final Button emptyCartTitle;
    public final ImageView wishListImage;
    public final TextView wishListText;
    public final AppBarLayout appbar;
    public final RecyclerView cartRecycler;
    public final TextView continueShopLayout;
    public final CardView couponContainer;
    public final EditText couponEdittxt;
    public final Button discountApplyBtn;
    public final Button discountCancelBtn;
    public final EditText discoutCOdeET;
    public final TextView emptyCartLayout;
    public final TextView emptyCart;
    public final MaterialButton errorBStn;
    public final TextView errorTv;
    /**
     * checkoutButton is typed TextView, not Button, so any TextView can be supplied for it.
     */
    public final TextView checkoutButton;
    public final ImageView imgEmptyCart;
    public final ImageView imgOpenVoucher;
    public final TextView itemsOnTop;
    public final LinearLayout linearEmptyCart;
    public final LinearLayout linearLaoyutAddMoreFromWishlist;
    public final LinearLayout linearLaoyutAddMoreFromWishlistChild;
    public final LinearLayout linearLaoyutCartTotals;
    public final LinearLayout linearLaoyutDiscount;
    public final LinearLayout linearLaoyutDiscountTop;
    public final LinearLayout linearLayoutMain;
    public final LinearLayout lnrOpenCoupon;
    public final LinearLayout lnrOpenVouchor;
    public final LinearLayout lnrRelatedProductTitle;
    public final SpinKitView mainProgressBar;
    public final RelativeLayout cartItemsLayout;
    public final TextView outOfStockError;
    public final LinearLayout applyLayout;
    public final TextView couponLayout;
    public final HorizontalScrollView relatedProductHsv;
    public final LinearLayout relatedProductLl;
    public final TextView titleText;
    /**
     * rewardApplyLayout is typed Button, applyLayout is a LinearLayout and applyButton is a
     * TextView; the subclass must pass views of exactly these types.
     */
    public final Button rewardApplyLayout;
    public final CardView rewardCard;
    public final LinearLayout rewardDiscountTop;
    public final EditText rewardEdittxt;
    public final TextView rewardPointsTv;
    public final TextView rewardTv;
    public final NestedScrollView scrollViewEmptyContainer;
    public final NestedScrollView scrollViewMainContainer;
    public final ConstraintLayout svHeader;
    public final TextView title;
    public final Toolbar toolbar;
    public final TextView totalAmountOnTop;
    public final TextView applyButton;
    public final TextView txtOpenCoupon;
    public final View viewLineCoupon;
    public final View viewLineVoucher;
    public final CardView voucherContainer;
    public final EditText voucherEdittxt;
    public final ImageView cancelButton;

    /**
     * The three variables start null, and this class never writes them. The getters return them as
     * stored, with no default, so callers must handle null until the subclass sets them.
     */
    protected Integer itemCount;
    protected ViewCart cart;
    protected CartClickHandler presenter;

    /**
     * Parameters are positional, and many neighbours share a type, such as runs of TextViews and
     * LinearLayouts. Swapping two of the same type still compiles and silently wires the wrong
     * view to a field, so the caller's order must match this list exactly.
     */
    protected BaseCartBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Button emptyCartTitle,
            ImageView wishListImage,
            TextView wishListText,
            AppBarLayout appbar,
            RecyclerView cartRecycler,
            TextView continueShopLayout,
            CardView couponContainer,
            EditText couponEdittxt,
            Button discountApplyBtn,
            Button discountCancelBtn,
            EditText discoutCOdeET,
            TextView emptyCartLayout,
            TextView emptyCart,
            MaterialButton errorBStn,
            TextView errorTv,
            TextView checkoutButton,
            ImageView imgEmptyCart,
            ImageView imgOpenVoucher,
            TextView itemsOnTop,
            LinearLayout linearEmptyCart,
            LinearLayout linearLaoyutAddMoreFromWishlist,
            LinearLayout linearLaoyutAddMoreFromWishlistChild,
            LinearLayout linearLaoyutCartTotals,
            LinearLayout linearLaoyutDiscount,
            LinearLayout linearLaoyutDiscountTop,
            LinearLayout linearLayoutMain,
            LinearLayout lnrOpenCoupon,
            LinearLayout lnrOpenVouchor,
            LinearLayout lnrRelatedProductTitle,
            SpinKitView mainProgressBar,
            RelativeLayout cartItemsLayout,
            TextView outOfStockError,
            LinearLayout applyLayout,
            TextView couponLayout,
            HorizontalScrollView relatedProductHsv,
            LinearLayout relatedProductLl,
            TextView titleText,
            Button rewardApplyLayout,
            CardView rewardCard,
            LinearLayout rewardDiscountTop,
            EditText rewardEdittxt,
            TextView rewardPointsTv,
            TextView rewardTv,
            NestedScrollView scrollViewEmptyContainer,
            NestedScrollView scrollViewMainContainer,
            ConstraintLayout svHeader,
            TextView title,
            Toolbar toolbar,
            TextView totalAmountOnTop,
            TextView applyButton,
            TextView txtOpenCoupon,
            View viewLineCoupon,
            View viewLineVoucher,
            CardView voucherContainer,
            EditText voucherEdittxt,
            ImageView cancelButton) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it.
        super(bindingComponent, root, localFieldCount);
        // The assignments mirror the parameter list one to one. Adding a view means adding a
        // field, a parameter and an assignment here, and updating the subclass's call to match.
        this.emptyCartTitle = emptyCartTitle;
        this.wishListImage = wishListImage;
        this.wishListText = wishListText;
        this.appbar = appbar;
        this.cartRecycler = cartRecycler;
        this.continueShopLayout = continueShopLayout;
        this.couponContainer = couponContainer;
        this.couponEdittxt = couponEdittxt;
        this.discountApplyBtn = discountApplyBtn;
        this.discountCancelBtn = discountCancelBtn;
        this.discoutCOdeET = discoutCOdeET;
        this.emptyCartLayout = emptyCartLayout;
        this.emptyCart = emptyCart;
        this.errorBStn = errorBStn;
        this.errorTv = errorTv;
        this.checkoutButton = checkoutButton;
        this.imgEmptyCart = imgEmptyCart;
        this.imgOpenVoucher = imgOpenVoucher;
        this.itemsOnTop = itemsOnTop;
        this.linearEmptyCart = linearEmptyCart;
        this.linearLaoyutAddMoreFromWishlist = linearLaoyutAddMoreFromWishlist;
        this.linearLaoyutAddMoreFromWishlistChild = linearLaoyutAddMoreFromWishlistChild;
        this.linearLaoyutCartTotals = linearLaoyutCartTotals;
        this.linearLaoyutDiscount = linearLaoyutDiscount;
        this.linearLaoyutDiscountTop = linearLaoyutDiscountTop;
        this.linearLayoutMain = linearLayoutMain;
        this.lnrOpenCoupon = lnrOpenCoupon;
        this.lnrOpenVouchor = lnrOpenVouchor;
        this.lnrRelatedProductTitle = lnrRelatedProductTitle;
        this.mainProgressBar = mainProgressBar;
        this.cartItemsLayout = cartItemsLayout;
        this.outOfStockError = outOfStockError;
        this.applyLayout = applyLayout;
        this.couponLayout = couponLayout;
        this.relatedProductHsv = relatedProductHsv;
        this.relatedProductLl = relatedProductLl;
        this.titleText = titleText;
        this.rewardApplyLayout = rewardApplyLayout;
        this.rewardCard = rewardCard;
        this.rewardDiscountTop = rewardDiscountTop;
        this.rewardEdittxt = rewardEdittxt;
        this.rewardPointsTv = rewardPointsTv;
        this.rewardTv = rewardTv;
        this.scrollViewEmptyContainer = scrollViewEmptyContainer;
        this.scrollViewMainContainer = scrollViewMainContainer;
        this.svHeader = svHeader;
        this.title = title;
        this.toolbar = toolbar;
        this.totalAmountOnTop = totalAmountOnTop;
        this.applyButton = applyButton;
        this.txtOpenCoupon = txtOpenCoupon;
        this.viewLineCoupon = viewLineCoupon;
        this.viewLineVoucher = viewLineVoucher;
        this.voucherContainer = voucherContainer;
        this.voucherEdittxt = voucherEdittxt;
        this.cancelButton = cancelButton;
    }

    /**
     * Abstract, so the stored itemCount changes only if the subclass writes the protected field.
     */
    public abstract void setItemCount(Integer itemCount);

    /**
     * Same contract as setItemCount: this class keeps the field but never writes it.
     */
    public abstract void setCart(ViewCart cart);

    /**
     * Same contract again. Any click wiring that uses the presenter is left to the subclass.
     */
    public abstract void setPresenter(CartClickHandler presenter);

    /**
     * Returns the boxed Integer as stored, so unboxing it while it is still null throws a
     * NullPointerException.
     */
    public Integer getItemCount() {
        return itemCount;
    }

    /**
     * Returns the cart as stored, which is null before any setCart.
     */
    public ViewCart getCart() {
        return cart;
    }

    public CartClickHandler getPresenter() {
        return presenter;
    }
}
