/*
 * Binds the cart screen from three inputs: an item count, a ViewCart and a CartClickHandler, each
 * arriving through a setter that sets a dirty bit and requests a rebind. executeBindings snapshots
 * the bits, styles the apply controls from the item count and sets titleText from the cart's
 * empty-cart title. On full invalidation it also attaches eighteen click listeners. Each listener
 * carries an id that onClick maps to a CartClickHandler method, reading the handler, and for
 * checkout the item count, at tap time.
 */
package lorvilia.opencart.mobikul.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.model.viewcartmodel.Cart;
import lorvilia.opencart.mobikul.model.viewcartmodel.EmptyCart;
import lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart;
import lorvilia.opencart.mobikul.actions.CartClickHandler;

public class CartBinding extends BaseCartBinding implements lorvilia.opencart.mobikul.generated.callback.ClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  /**
   * Slots 20 to 65 are resolved by resource ID through this map. Slots 0 to 19 are the tagged
   * views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * There are eighteen listeners, one for each callback id from 1 to 18. Each forwards to onClick
   * with its id, and the id alone decides which handler method runs.
   */
  private final View.OnClickListener clickCallback1;
  
  private final View.OnClickListener clickCallback10;
  
  private final View.OnClickListener clickCallback11;
  
  private final View.OnClickListener clickCallback12;
  
  private final View.OnClickListener clickCallback13;
  
  private final View.OnClickListener clickCallback14;
  
  private final View.OnClickListener clickCallback15;
  
  private final View.OnClickListener clickCallback16;
  
  private final View.OnClickListener clickCallback17;
  
  private final View.OnClickListener clickCallback18;
  
  private final View.OnClickListener clickCallback2;
  
  private final View.OnClickListener clickCallback3;
  
  private final View.OnClickListener clickCallback4;
  
  private final View.OnClickListener clickCallback5;
  
  private final View.OnClickListener clickCallback6;
  
  private final View.OnClickListener clickCallback7;
  
  private final View.OnClickListener clickCallback8;
  
  private final View.OnClickListener clickCallback9;
  
  /**
   * These views are not passed to the base class and are held here only to receive click
   * listeners; voucherText also gets a text colour.
   */
  private final TextView couponText;
  
  private final ImageView couponIcon;
  
  private final MaterialButton emptyCartButton;
  
  private final LinearLayout checkoutLayout;
  
  private final LinearLayout rewardLayout;
  
  private final TextView checkoutText;
  
  private final MaterialButton continueShopButton;
  
  private final TextView voucherText;
  
  private final ImageView voucherIcon;
  
  private final LinearLayout rewardContainer;
  
  /**
   * Bit 0x1 is itemCount, 0x2 is cart, 0x4 is presenter and 0x8 is full invalidation. The field
   * starts with every bit set until the constructor's invalidateAll replaces it with 0x8.
   */
  private long mDirtyFlags = -1L;
  
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 20);
    sViewsWithIds.put(R.id.toolbar, 21);
    sViewsWithIds.put(R.id.title, 22);
    sViewsWithIds.put(R.id.scrollViewEmptyContainer, 23);
    sViewsWithIds.put(R.id.svHeader, 24);
    sViewsWithIds.put(R.id.linear_emptyCart, 25);
    sViewsWithIds.put(R.id.img_empty_cart, 26);
    sViewsWithIds.put(R.id.error_tv, 27);
    sViewsWithIds.put(R.id.emptyCart, 28);
    sViewsWithIds.put(R.id.lnr_relatedProduct_title, 29);
    sViewsWithIds.put(R.id.related_Product_hsv, 30);
    sViewsWithIds.put(R.id.related_Product_ll, 31);
    sViewsWithIds.put(R.id.errorBStn, 32);
    sViewsWithIds.put(R.id.scrollViewMainContainer, 33);
    sViewsWithIds.put(R.id.outOfStockError, 34);
    sViewsWithIds.put(R.id.itemsOnTop, 35);
    sViewsWithIds.put(R.id.totalAmountOnTop, 36);
    sViewsWithIds.put(R.id.linearLayoutMain, 37);
    sViewsWithIds.put(R.id.cart_recycler, 38);
    sViewsWithIds.put(R.id.linearLaoyutAddMoreFromWishlist, 39);
    sViewsWithIds.put(R.id.linearLaoyutAddMoreFromWishlistChild, 40);
    sViewsWithIds.put(R.id.WishListImage, 41);
    sViewsWithIds.put(R.id.WishListText, 42);
    sViewsWithIds.put(R.id.EmptyCartTitle, 43);
    sViewsWithIds.put(R.id.linearLaoyutDiscountTop, 44);
    sViewsWithIds.put(R.id.reward_card, 45);
    sViewsWithIds.put(R.id.rewardDiscountTop, 46);
    sViewsWithIds.put(R.id.reward_tv, 47);
    sViewsWithIds.put(R.id.reward_points_tv, 48);
    sViewsWithIds.put(R.id.reward_edittxt, 49);
    sViewsWithIds.put(R.id.lnr_open_coupon, 50);
    sViewsWithIds.put(R.id.txtOpenCoupon, 51);
    sViewsWithIds.put(R.id.view_line_coupon, 52);
    sViewsWithIds.put(R.id.coupon_container, 53);
    sViewsWithIds.put(R.id.coupon_edittxt, 54);
    sViewsWithIds.put(R.id.lnr_open_vouchor, 55);
    sViewsWithIds.put(R.id.img_open_voucher, 56);
    sViewsWithIds.put(R.id.view_line_voucher, 57);
    sViewsWithIds.put(R.id.voucher_container, 58);
    sViewsWithIds.put(R.id.voucher_edittxt, 59);
    sViewsWithIds.put(R.id.linearLaoyutCartTotals, 60);
    sViewsWithIds.put(R.id.linearLaoyutDiscount, 61);
    sViewsWithIds.put(R.id.discoutCOdeET, 62);
    sViewsWithIds.put(R.id.discountApplyBtn, 63);
    sViewsWithIds.put(R.id.discountCancelBtn, 64);
    sViewsWithIds.put(R.id.main_progress_bar, 65);
  }
  
  public CartBinding(DataBindingComponent bindingComponent, View root) {
    // There are 66 slots, and slot 0 is the root RelativeLayout handed to the base class.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
  }
  
  private CartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as the observed-field count, so onFieldChange never has a field to handle. The ten
    // views in slots 3, 4, 5, 7, 8, 10, 13, 15, 16 and 18 are not passed up and are kept in this
    // class's own fields.
    super(bindingComponent, root, 0, (Button)bindings[43], (ImageView)bindings[41], (TextView)bindings[42], (AppBarLayout)bindings[20], (RecyclerView)bindings[38], (TextView)bindings[9], (CardView)bindings[53], (EditText)bindings[54], (Button)bindings[63], (Button)bindings[64], (EditText)bindings[62], (TextView)bindings[11], (TextView)bindings[28], (MaterialButton)bindings[32], (TextView)bindings[27], (TextView)bindings[12], (ImageView)bindings[26], (ImageView)bindings[56], (TextView)bindings[35], (LinearLayout)bindings[25], (LinearLayout)bindings[39], (LinearLayout)bindings[40], (LinearLayout)bindings[60], (LinearLayout)bindings[61], (LinearLayout)bindings[44], (LinearLayout)bindings[37], (LinearLayout)bindings[50], (LinearLayout)bindings[55], (LinearLayout)bindings[29], (SpinKitView)bindings[65], (RelativeLayout)bindings[0], (TextView)bindings[34], (LinearLayout)bindings[17], (TextView)bindings[6], (HorizontalScrollView)bindings[30], (LinearLayout)bindings[31], (TextView)bindings[2], (Button)bindings[14], (CardView)bindings[45], (LinearLayout)bindings[46], (EditText)bindings[49], (TextView)bindings[48], (TextView)bindings[47], (NestedScrollView)bindings[23], (NestedScrollView)bindings[33], (ConstraintLayout)bindings[24], (TextView)bindings[22], (Toolbar)bindings[21], (TextView)bindings[36], (TextView)bindings[19], (TextView)bindings[51], (View)bindings[52], (View)bindings[57], (CardView)bindings[58], (EditText)bindings[59], (ImageView)bindings[1]);
    this.continueShopLayout.setTag(null);
    this.emptyCartLayout.setTag(null);
    this.checkoutButton.setTag(null);
    this.checkoutLayout = (LinearLayout)bindings[10];
    this.checkoutLayout.setTag(null);
    this.checkoutText = (TextView)bindings[13];
    this.checkoutText.setTag(null);
    this.continueShopButton = (MaterialButton)bindings[15];
    this.continueShopButton.setTag(null);
    this.couponText = (TextView)bindings[16];
    this.couponText.setTag(null);
    this.voucherText = (TextView)bindings[18];
    this.voucherText.setTag(null);
    this.emptyCartButton = (MaterialButton)bindings[3];
    this.emptyCartButton.setTag(null);
    this.rewardLayout = (LinearLayout)bindings[4];
    this.rewardLayout.setTag(null);
    this.couponIcon = (ImageView)bindings[5];
    this.couponIcon.setTag(null);
    this.voucherIcon = (ImageView)bindings[7];
    this.voucherIcon.setTag(null);
    this.rewardContainer = (LinearLayout)bindings[8];
    this.rewardContainer.setTag(null);
    this.cartItemsLayout.setTag(null);
    this.applyLayout.setTag(null);
    this.couponLayout.setTag(null);
    this.titleText.setTag(null);
    this.rewardApplyLayout.setTag(null);
    this.applyButton.setTag(null);
    this.cancelButton.setTag(null);
    setRootTag(root);
    // Creation order does not matter, because the id given here, not the field name, picks the
    // branch in onClick.
    this.clickCallback8 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 8);
    this.clickCallback4 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 4);
    this.clickCallback16 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 16);
    this.clickCallback11 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 11);
    this.clickCallback9 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 9);
    this.clickCallback17 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 17);
    this.clickCallback5 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 5);
    this.clickCallback13 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 13);
    this.clickCallback12 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 12);
    this.clickCallback6 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 6);
    this.clickCallback18 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 18);
    this.clickCallback2 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 2);
    this.clickCallback14 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 14);
    this.clickCallback10 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 10);
    this.clickCallback1 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 1);
    this.clickCallback7 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 7);
    this.clickCallback15 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 15);
    this.clickCallback3 = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 3);
    // Sets bit 0x8 and schedules the first pass, so that pass applies the listeners, the apply
    // styling and the title together.
    invalidateAll();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is never a change to react to and updates
    // arrive only through the setters.
    return false;
  }
  
  @Override
  public void setItemCount(Integer itemCount) {
    // The count drives the enabled look of the apply controls and is passed to onClickCheckout at
    // tap time. Bit 0x1 makes the next pass restyle those controls.
    this.itemCount = itemCount;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  
  @Override
  public void setCart(ViewCart cart) {
    // Bit 0x2 makes the next pass re-read only the empty-cart title from this cart.
    this.cart = cart;
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  
  @Override
  public void setPresenter(CartClickHandler presenter) {
    // Bit 0x4 is never tested in executeBindings. Listeners read presenter when tapped, so a new
    // presenter takes effect on the next tap without reattaching them.
    this.presenter = presenter;
    synchronized (this) {
      this.mDirtyFlags |= 0x4L;
    } 
    notifyPropertyChanged(23);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int callbackId, View view) {
    CartClickHandler cartClickHandler;
    Integer integer;
    // Ids 1, 9 and 10 go to onClickEmptyCart; 2 to 6 go to onClickHeaderAction; 7 and 8 go to
    // onClickContinueShop; 11 goes to onClickAddFromWishlist; 12 and 14 go to onClickCouponCode;
    // 13 goes to onClickReward; 15 goes to onClickVoucherCode; 16 to 18 go to onClickCheckout.
    // Every case does nothing while presenter is null.
    switch (callbackId) {
      case 1:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickEmptyCart(view); 
        return;
      case 2:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickHeaderAction(); 
        return;
      case 3:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickHeaderAction(); 
        return;
      case 4:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickHeaderAction(); 
        return;
      case 5:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickHeaderAction(); 
        return;
      case 6:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickHeaderAction(); 
        return;
      case 7:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickContinueShop(view); 
        return;
      case 8:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickContinueShop(view); 
        return;
      case 9:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickEmptyCart(view); 
        return;
      case 10:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickEmptyCart(view); 
        return;
      case 11:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickAddFromWishlist(); 
        return;
      case 12:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickCouponCode(view); 
        return;
      case 13:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickReward(view); 
        return;
      case 14:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickCouponCode(view); 
        return;
      case 15:
        cartClickHandler = this.presenter;
        if (cartClickHandler != null)
          cartClickHandler.onClickVoucherCode(view); 
        return;
      case 16:
        cartClickHandler = this.presenter;
        // itemCount is also read at tap time, so checkout gets the latest value even if no pass
        // has run since setItemCount, and it may be null.
        integer = this.itemCount;
        if (cartClickHandler != null)
          cartClickHandler.onClickCheckout(view, integer); 
        return;
      case 17:
        cartClickHandler = this.presenter;
        integer = this.itemCount;
        if (cartClickHandler != null)
          cartClickHandler.onClickCheckout(view, integer); 
        return;
      case 18:
        cartClickHandler = this.presenter;
        integer = this.itemCount;
        if (cartClickHandler != null)
          cartClickHandler.onClickCheckout(view, integer); 
        return;
      // Ids outside 1 to 18 are ignored; the constructor creates only those.
      default:
        return;
    } 
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are snapshotted and cleared under the lock. A setter called during the pass then
    // sets a fresh bit for the next pass instead of being wiped.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    Integer integer = this.itemCount;
    ViewCart viewCart = this.cart;
    // 0x9 joins the itemCount bit with full invalidation, so a first pass styles the apply
    // controls even before setItemCount is called.
    long itemCountDirty = dirtyFlags & 0x9L;
    int applyButtonColor = 0;
    String title = null;
    Drawable applyBackground;
    int voucherTextColor;
    if (itemCountDirty != 0L) {
      // the apply controls look enabled only when the flag equals 1
      boolean enabled = ViewDataBinding.safeUnbox(integer) == 1;
      if (itemCountDirty != 0L) {
        if (enabled) {
          dirtyFlags = dirtyFlags | 0x20L | 0x80L | 0x200L;
        } else {
          dirtyFlags = dirtyFlags | 0x10L | 0x40L | 0x100L;
        } 
      } 
      if (enabled) {
        // The enabled look uses white text on applyButton and voucherText with btn_drawable behind
        // applyLayout. The disabled look uses border_color with btn_drawable_disable.
        applyButtonColor = ViewDataBinding.getColorFromResource(this.applyButton, R.color.white);
      } else {
        applyButtonColor = ViewDataBinding.getColorFromResource(this.applyButton, R.color.border_color);
      } 
      applyBackground = AppCompatResources.getDrawable(this.applyLayout.getContext(), enabled ? R.drawable.btn_drawable : R.drawable.btn_drawable_disable);
      if (enabled) {
        voucherTextColor = ViewDataBinding.getColorFromResource(this.voucherText, R.color.white);
      } else {
        voucherTextColor = ViewDataBinding.getColorFromResource(this.voucherText, R.color.border_color);
      } 
    } else {
      // These defaults are never applied, because the styling block below runs under the same 0x9
      // test.
      applyBackground = null;
      voucherTextColor = 0;
    } 
    // 0xA joins the cart bit with full invalidation.
    long cartDirty = dirtyFlags & 0xAL;
    if (cartDirty != 0L) {
      Cart cart;
      // Walks from ViewCart to Cart to EmptyCart. A null at any step leaves title null, which
      // clears titleText below.
      if (viewCart != null) {
        cart = viewCart.getCart();
      } else {
        cart = null;
      } 
      EmptyCart emptyCart;
      if (cart != null) {
        emptyCart = cart.getProducts_empty_cart();
      } else {
        emptyCart = null;
      } 
      if (emptyCart != null)
        title = emptyCart.getTitle(); 
    } 
    // Listeners hold no data, so they are attached only on full invalidation and later setter
    // changes never require reattaching them.
    if ((dirtyFlags & 0x8L) != 0L) {
      this.continueShopLayout.setOnClickListener(this.clickCallback8);
      this.emptyCartLayout.setOnClickListener(this.clickCallback10);
      this.checkoutButton.setOnClickListener(this.clickCallback11);
      this.checkoutLayout.setOnClickListener(this.clickCallback9);
      this.checkoutText.setOnClickListener(this.clickCallback12);
      this.continueShopButton.setOnClickListener(this.clickCallback14);
      this.couponText.setOnClickListener(this.clickCallback15);
      this.voucherText.setOnClickListener(this.clickCallback17);
      this.emptyCartButton.setOnClickListener(this.clickCallback2);
      this.rewardLayout.setOnClickListener(this.clickCallback3);
      this.couponIcon.setOnClickListener(this.clickCallback4);
      this.voucherIcon.setOnClickListener(this.clickCallback6);
      this.rewardContainer.setOnClickListener(this.clickCallback7);
      this.applyLayout.setOnClickListener(this.clickCallback16);
      this.couponLayout.setOnClickListener(this.clickCallback5);
      this.rewardApplyLayout.setOnClickListener(this.clickCallback13);
      this.applyButton.setOnClickListener(this.clickCallback18);
      this.cancelButton.setOnClickListener(this.clickCallback1);
    } 
    // This repeats the itemCountDirty test, so the colours and drawable applied here are the ones
    // just computed. A change to the cart alone leaves the styling untouched.
    if ((dirtyFlags & 0x9L) != 0L) {
      this.voucherText.setTextColor(voucherTextColor);
      ViewBindingAdapter.setBackground(this.applyLayout, applyBackground);
      this.applyButton.setTextColor(applyButtonColor);
    } 
    // Runs for a cart change or full invalidation, even when the title resolved to null.
    if (cartDirty != 0L)
      TextViewBindingAdapter.setText(this.titleText, title); 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the flags rather than ORing them. Because 0x8 is part of both the 0x9 and 0xA
      // tests, any pending item-count or cart bit is covered anyway.
      this.mDirtyFlags = 8L;
    } 
    requestRebind();
  }
}
