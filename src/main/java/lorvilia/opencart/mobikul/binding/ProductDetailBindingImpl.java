/*
 * Binds a product detail screen. It takes a ProductDetail, a ProductActionHandler and a language
 * string, turns them into text, colours, drawables and visibility values, and pushes those onto
 * the views of the inflated layout and onto its included simple option binding. Each setter stores
 * its value, sets a bit in mDirtyFlags under the object lock and asks for a rebind.
 * executeBindings later takes and clears those bits, then reruns only the blocks whose mask they
 * hit. Clicks on twelve views go through ClickListener instances back into onClick, which hands
 * them to the current handler together with the current product.
 */
package lorvilia.opencart.mobikul.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.ProductActionHandler;
import lorvilia.opencart.mobikul.generated.callback.ClickListener;
import lorvilia.opencart.mobikul.image.BindingValueUtils;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.image.ThemeViewStyler;
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail;
import lorvilia.opencart.mobikul.model.getproduct.TimeSlot;
import lorvilia.opencart.mobikul.model.getproduct.specialPeroid;

/**
 * Extends ProductDetailBinding, which holds the public view fields and the productDetail,
 * productModel and lng fields read here. Implementing ClickListener.ClickHandler lets every
 * listener built in the constructor call back into onClick with its own id.
 */
public class ProductDetailBindingImpl extends  ProductDetailBinding implements lorvilia.opencart.mobikul.generated.callback.ClickListener.ClickHandler{

    /**
     * Describes one include: the view in slot 23 of the 143-slot bindings array hosts
     * view_product_simple_option_layout, and the binding for that layout is stored in slot 46.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps the resource ids of views that receive no bound values to their slots, 47 to 142, in
     * the bindings array. mapBindings uses this table to place those views by id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;

    /**
     * The private views below come from slots that are not passed to the superclass constructor,
     * so this class keeps its own references, each cast from the bindings array in the
     * constructor.
     */
    @NonNull
    private final LinearLayout tierPricesLayout;
    @NonNull
    private final TextView cartLabel;
    /**
     * Hosts the included simple option layout. It is only captured and untagged here, while values
     * for it flow through simpleOptionLayout.
     */
    @NonNull
    private final LinearLayout customOptionLayout;
    @NonNull
    private final TextView modelText;
    @NonNull
    private final TextView reviewText;
    /**
     * A click runs callback id 11, which onClick routes to addToWishlist.
     */
    @NonNull
    private final ImageView deliveryIcon;
    /**
     * A click runs callback id 12, which onClick routes to onIconClick.
     */
    @NonNull
    private final TextView deliverySlotsText;
    /**
     * Shares timeSlotsVisibility with timeSlotsGroup, so both hide when the product has no time
     * slots.
     */
    @NonNull
    private final LinearLayout stockLayout;
    @NonNull
    private final TextView deliverySlotsLabel;
    /**
     * Shares manufacturerVisibility with manufacturerValueText.
     */
    @NonNull
    private final TextView manufacturerLayout;
    /**
     * Shares modelVisibility with modelValueText, so an empty model hides both.
     */
    @NonNull
    private final TextView minimumLayout;
    @NonNull
    private final TextView stockLabel;
    @NonNull
    private final TextView reviewCountText;
    @NonNull
    private final TextView reviewTitleText;
    /**
     * Its text and text colour follow the cart flag, and a click runs callback id 4, routed to
     * addToCart.
     */
    @NonNull
    private final TextView addToCartButton;
    /**
     * Its tint follows the cart flag, and a click runs callback id 5, routed to addToCart.
     */
    @NonNull
    private final ImageView wishlistIcon;
    /**
     * The number in each callback field name differs from the id given to its ClickListener
     * (mCallback2 carries 11, mCallback7 carries 5). onClick switches on the id, so the id, not
     * the field name, picks the handler method.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback12;
    /**
     * Pending-change bits: 0x1 means the child binding changed, 0x2 lng, 0x8 productModel, 0x10
     * productDetail, and 0x20 means rebind everything. It is read and written only inside
     * synchronized(this). The constructor's call to invalidateAll replaces the -1 start value with
     * 0x20.
     */
    private long mDirtyFlags = -1;


    static {
        // The 143 must equal the size passed to mapBindings in the public constructor and must
        // exceed every slot index used, the largest being 142.
        includedLayouts = new ViewDataBinding.IncludedLayouts(143);
        // Slot 23 is customOptionLayout. Slot 46 receives the SimpleOptionBinding that the private
        // constructor casts and passes to the superclass.
        includedLayouts.setIncludes(
                23,
                new String[]{"view_product_simple_option_layout"},
                new int[]{46},
                new int[]{R.layout.view_product_simple_option_layout});
        viewsWithIds = new SparseIntArray();
        // Only the id-to-slot pairs matter, not the order of puts. A slot number here must not
        // also be used for a bound view or for the include, or one view would overwrite the other
        // in the array.
        viewsWithIds.put(R.id.appbar, 47);
        viewsWithIds.put(R.id.toolbar, 48);
        viewsWithIds.put(R.id.title, 49);
        viewsWithIds.put(R.id.layoutContainer, 50);
        viewsWithIds.put(R.id.add_to_cart_LL, 51);
        viewsWithIds.put(R.id.bottom, 52);
        viewsWithIds.put(R.id.view_product_scroll_view, 53);
        viewsWithIds.put(R.id.view_product_simple_detail_layout, 54);
        viewsWithIds.put(R.id.banner_image, 55);
        viewsWithIds.put(R.id.pagerLayout, 56);
        viewsWithIds.put(R.id.lnr_rtlv, 57);
        viewsWithIds.put(R.id.pagerr, 58);
        viewsWithIds.put(R.id.banner_pager, 59);
        viewsWithIds.put(R.id.dot_group, 60);
        viewsWithIds.put(R.id.tv_second, 61);
        viewsWithIds.put(R.id.tv_minute, 62);
        viewsWithIds.put(R.id.tv_hour, 63);
        viewsWithIds.put(R.id.featured_product_hsv, 64);
        viewsWithIds.put(R.id.smallImageBtnlayout, 65);
        viewsWithIds.put(R.id.productRating1, 66);
        viewsWithIds.put(R.id.productRating_txt, 67);
        viewsWithIds.put(R.id.productRating_qyt, 68);
        viewsWithIds.put(R.id.productReviews_txt, 69);
        viewsWithIds.put(R.id.productReviews, 70);
        viewsWithIds.put(R.id.productQuantity_txt, 71);
        viewsWithIds.put(R.id.lnr_tamara, 72);
        viewsWithIds.put(R.id.tv_tamara, 73);
        viewsWithIds.put(R.id.img_tamara, 74);
        viewsWithIds.put(R.id.lnr_tabby, 75);
        viewsWithIds.put(R.id.tv_tabby, 76);
        viewsWithIds.put(R.id.img_tabby, 77);
        viewsWithIds.put(R.id.productRatinglayout, 78);
        viewsWithIds.put(R.id.product_shortDescription, 79);
        viewsWithIds.put(R.id.product_code, 80);
        viewsWithIds.put(R.id.seller_details, 81);
        viewsWithIds.put(R.id.seller_name, 82);
        viewsWithIds.put(R.id.review_guest, 83);
        viewsWithIds.put(R.id.add_your_review_txt, 84);
        viewsWithIds.put(R.id.tierPricesLinearLayoutPrice, 85);
        viewsWithIds.put(R.id.special_product_price_save, 86);
        viewsWithIds.put(R.id.price_in_reward_points, 87);
        viewsWithIds.put(R.id.noOfReviewTV, 88);
        viewsWithIds.put(R.id.minimum_container, 89);
        viewsWithIds.put(R.id.minimum_text, 90);
        viewsWithIds.put(R.id.wishlist_tv, 91);
        viewsWithIds.put(R.id.customOptionLLOuter, 92);
        viewsWithIds.put(R.id.requiredFieldTV, 93);
        viewsWithIds.put(R.id.customOptionLL, 94);
        viewsWithIds.put(R.id.colortext, 95);
        viewsWithIds.put(R.id.customOptionLLOptions, 96);
        viewsWithIds.put(R.id.variant_Product_hsv, 97);
        viewsWithIds.put(R.id.variant_Product_ll, 98);
        viewsWithIds.put(R.id.tierPricesLinearLayoutStyle, 99);
        viewsWithIds.put(R.id.tierPricesLinearLayout, 100);
        viewsWithIds.put(R.id.sold_by_layout, 101);
        viewsWithIds.put(R.id.sold_by_container, 102);
        viewsWithIds.put(R.id.sold_by_label, 103);
        viewsWithIds.put(R.id.sold_by_title, 104);
        viewsWithIds.put(R.id.sellerratingTV, 105);
        viewsWithIds.put(R.id.averageRatingTitle, 106);
        viewsWithIds.put(R.id.averageRating_label1, 107);
        viewsWithIds.put(R.id.averageRating_rating1, 108);
        viewsWithIds.put(R.id.averageRating_label2, 109);
        viewsWithIds.put(R.id.averageRating_rating2, 110);
        viewsWithIds.put(R.id.averageRating_label3, 111);
        viewsWithIds.put(R.id.averageRating_rating3, 112);
        viewsWithIds.put(R.id.contact_us, 113);
        viewsWithIds.put(R.id.assignProductLayout, 114);
        viewsWithIds.put(R.id.newAssignProduct, 115);
        viewsWithIds.put(R.id.newProduct, 116);
        viewsWithIds.put(R.id.newProductCount, 117);
        viewsWithIds.put(R.id.usedAssignProduct, 118);
        viewsWithIds.put(R.id.usedProduct, 119);
        viewsWithIds.put(R.id.usedProductCount, 120);
        viewsWithIds.put(R.id.assignSellerNewList, 121);
        viewsWithIds.put(R.id.assignSellerUsedList, 122);
        viewsWithIds.put(R.id.product_availabilityTxt, 123);
        viewsWithIds.put(R.id.description_tv, 124);
        viewsWithIds.put(R.id.arrow_open_desc, 125);
        viewsWithIds.put(R.id.txt_show_desc_product, 126);
        viewsWithIds.put(R.id.spaces, 127);
        viewsWithIds.put(R.id.sellerInfo, 128);
        viewsWithIds.put(R.id.description_layotu, 129);
        viewsWithIds.put(R.id.feature_tv, 130);
        viewsWithIds.put(R.id.arrow_open_feature, 131);
        viewsWithIds.put(R.id.lnr_feature, 132);
        viewsWithIds.put(R.id.txt_feature_dtls_product, 133);
        viewsWithIds.put(R.id.feature_layout, 134);
        viewsWithIds.put(R.id.review_tv, 135);
        viewsWithIds.put(R.id.review_container, 136);
        viewsWithIds.put(R.id.review_layout, 137);
        viewsWithIds.put(R.id.lnr_relatedProduct_title, 138);
        viewsWithIds.put(R.id.related_product_tv, 139);
        viewsWithIds.put(R.id.related_Product_hsv, 140);
        viewsWithIds.put(R.id.related_Product_ll, 141);
        viewsWithIds.put(R.id.view_product_progress_bar, 142);
    }


    /**
     * Resolves every view into the slot array once, from root, and hands the array to the private
     * constructor, so all view lookup happens during construction.
     */
    public ProductDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 143, includedLayouts, viewsWithIds));
    }

    /**
     * The 1 passed to super is the number of observed local fields. Only field 0, the included
     * simple option binding, is watched, which matches the single case in onFieldChange.
     */
    private ProductDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[51]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
                , (android.widget.TextView) bindings[84]
                , (com.google.android.material.appbar.AppBarLayout) bindings[47]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.ImageView) bindings[125]
                , (android.widget.ImageView) bindings[131]
                , (android.widget.LinearLayout) bindings[114]
                , (android.widget.LinearLayout) bindings[121]
                , (android.widget.LinearLayout) bindings[122]
                , (android.widget.TextView) bindings[107]
                , (android.widget.TextView) bindings[109]
                , (android.widget.TextView) bindings[111]
                , (android.widget.RatingBar) bindings[108]
                , (android.widget.RatingBar) bindings[110]
                , (android.widget.RatingBar) bindings[112]
                , (android.widget.TextView) bindings[106]
                , (android.widget.RelativeLayout) bindings[55]
                , (androidx.viewpager.widget.ViewPager) bindings[59]
                , (android.widget.LinearLayout) bindings[52]
                , (android.widget.TextView) bindings[26]
                , (androidx.appcompat.widget.AppCompatButton) bindings[8]
                , (android.widget.TextView) bindings[95]
                , (android.widget.TextView) bindings[113]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[94]
                , (android.widget.LinearLayout) bindings[96]
                , (android.widget.LinearLayout) bindings[92]
                , (android.widget.LinearLayout) bindings[129]
                , (android.widget.TextView) bindings[124]
                , (android.widget.LinearLayout) bindings[60]
                , (android.widget.LinearLayout) bindings[134]
                , (android.widget.TextView) bindings[130]
                , (android.widget.HorizontalScrollView) bindings[64]
                , (com.rishabhharit.roundedimageview.RoundedImageView) bindings[77]
                , (com.rishabhharit.roundedimageview.RoundedImageView) bindings[74]
                , (android.widget.RelativeLayout) bindings[50]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[132]
                , (android.widget.LinearLayout) bindings[138]
                , (android.widget.RelativeLayout) bindings[57]
                , (android.widget.LinearLayout) bindings[75]
                , (android.widget.LinearLayout) bindings[72]
                , (android.widget.LinearLayout) bindings[89]
                , (android.widget.TextView) bindings[90]
                , (android.widget.LinearLayout) bindings[115]
                , (android.widget.TextView) bindings[116]
                , (android.widget.TextView) bindings[117]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[88]
                , (lorvilia.opencart.mobikul.binding.SimpleOptionBinding) bindings[46]
                , (android.widget.LinearLayout) bindings[56]
                , (android.widget.LinearLayout) bindings[58]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[87]
                , (android.widget.TextView) bindings[123]
                , (android.widget.LinearLayout) bindings[80]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[71]
                , (android.widget.RatingBar) bindings[25]
                , (android.widget.RatingBar) bindings[66]
                , (android.widget.TextView) bindings[68]
                , (android.widget.TextView) bindings[67]
                , (android.widget.LinearLayout) bindings[78]
                , (android.widget.TextView) bindings[70]
                , (android.widget.TextView) bindings[69]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[79]
                , (android.widget.HorizontalScrollView) bindings[140]
                , (android.widget.LinearLayout) bindings[141]
                , (android.widget.TextView) bindings[139]
                , (android.widget.TextView) bindings[93]
                , (android.widget.LinearLayout) bindings[136]
                , (android.widget.LinearLayout) bindings[83]
                , (android.widget.LinearLayout) bindings[137]
                , (android.widget.TextView) bindings[135]
                , (android.widget.TextView) bindings[29]
                , (android.widget.RadioGroup) bindings[38]
                , (android.widget.LinearLayout) bindings[81]
                , (android.widget.LinearLayout) bindings[128]
                , (android.widget.TextView) bindings[82]
                , (android.widget.TextView) bindings[105]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[32]
                , (android.widget.LinearLayout) bindings[65]
                , (android.widget.LinearLayout) bindings[102]
                , (android.widget.TextView) bindings[103]
                , (android.widget.LinearLayout) bindings[101]
                , (android.widget.TextView) bindings[104]
                , (android.widget.LinearLayout) bindings[127]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[86]
                , (android.widget.TextView) bindings[31]
                , (android.widget.LinearLayout) bindings[100]
                , (android.widget.RelativeLayout) bindings[85]
                , (android.widget.LinearLayout) bindings[99]
                , (android.widget.TextView) bindings[49]
                , (androidx.appcompat.widget.Toolbar) bindings[48]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[63]
                , (android.widget.TextView) bindings[62]
                , (android.widget.TextView) bindings[61]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[76]
                , (android.widget.TextView) bindings[73]
                , (android.widget.TextView) bindings[42]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[133]
                , (android.webkit.WebView) bindings[126]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[118]
                , (android.widget.TextView) bindings[119]
                , (android.widget.TextView) bindings[120]
                , (android.widget.HorizontalScrollView) bindings[97]
                , (android.widget.LinearLayout) bindings[98]
                , (android.widget.TextView) bindings[35]
                , (com.github.ybq.android.spinkit.SpinKitView) bindings[142]
                , (androidx.core.widget.NestedScrollView) bindings[53]
                , (android.widget.LinearLayout) bindings[54]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[91]
        );
        // Each bound view's tag is reset to null once its slot has been resolved, so the view no
        // longer carries the marker used while mapping the layout.
        this.cartLayout.setTag(null);
        this.cartButton.setTag(null);
        this.lngLayout.setTag(null);
        this.manufacturerText.setTag(null);
        this.actionButton.setTag(null);
        this.rootLayout.setTag(null);
        this.specialPeriodLayout.setTag(null);
        this.cartBackgroundLayout.setTag(null);
        // Views without a superclass field are cast from their slots here. A ClassCastException at
        // this point would mean the layout and the slot numbers disagree.
        this.tierPricesLayout = (android.widget.LinearLayout) bindings[12];
        this.tierPricesLayout.setTag(null);
        this.cartLabel = (android.widget.TextView) bindings[17];
        this.cartLabel.setTag(null);
        this.customOptionLayout = (android.widget.LinearLayout) bindings[23];
        this.customOptionLayout.setTag(null);
        this.modelText = (android.widget.TextView) bindings[28];
        this.modelText.setTag(null);
        this.reviewText = (android.widget.TextView) bindings[30];
        this.reviewText.setTag(null);
        this.deliveryIcon = (android.widget.ImageView) bindings[33];
        this.deliveryIcon.setTag(null);
        this.deliverySlotsText = (android.widget.TextView) bindings[34];
        this.deliverySlotsText.setTag(null);
        this.stockLayout = (android.widget.LinearLayout) bindings[36];
        this.stockLayout.setTag(null);
        this.deliverySlotsLabel = (android.widget.TextView) bindings[37];
        this.deliverySlotsLabel.setTag(null);
        this.manufacturerLayout = (android.widget.TextView) bindings[39];
        this.manufacturerLayout.setTag(null);
        this.minimumLayout = (android.widget.TextView) bindings[40];
        this.minimumLayout.setTag(null);
        this.stockLabel = (android.widget.TextView) bindings[43];
        this.stockLabel.setTag(null);
        this.reviewCountText = (android.widget.TextView) bindings[44];
        this.reviewCountText.setTag(null);
        this.reviewTitleText = (android.widget.TextView) bindings[45];
        this.reviewTitleText.setTag(null);
        this.addToCartButton = (android.widget.TextView) bindings[5];
        this.addToCartButton.setTag(null);
        this.wishlistIcon = (android.widget.ImageView) bindings[6];
        this.wishlistIcon.setTag(null);
        this.linkText.setTag(null);
        // Registers the included binding as a child of this one. Its values are then set and
        // executed from this binding's passes, ending with executeBindingsOn at the close of
        // executeBindings.
        setContainedBinding(this.simpleOptionLayout);
        this.labelText.setTag(null);
        this.productImage.setTag(null);
        this.modelLabel.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.ratingBar.setTag(null);
        this.seoText.setTag(null);
        this.rewardText.setTag(null);
        this.timeSlotsGroup.setTag(null);
        this.headerIcon.setTag(null);
        this.infoIcon.setTag(null);
        this.specialPriceText.setTag(null);
        this.taxText.setTag(null);
        this.manufacturerValueText.setTag(null);
        this.specialPeriodText.setTag(null);
        this.modelValueText.setTag(null);
        this.specialLabelText.setTag(null);
        this.specialSaveText.setTag(null);
        this.defaultLngLayout.setTag(null);
        this.variantTitleText.setTag(null);
        this.wishlistButton.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 11);
        mCallback3 = new ClickListener(this, 9);
        mCallback4 = new ClickListener(this, 10);
        mCallback5 = new ClickListener(this, 7);
        mCallback6 = new ClickListener(this, 8);
        mCallback7 = new ClickListener(this, 5);
        mCallback8 = new ClickListener(this, 4);
        mCallback9 = new ClickListener(this, 6);
        mCallback10 = new ClickListener(this, 2);
        mCallback11 = new ClickListener(this, 3);
        mCallback12 = new ClickListener(this, 12);
        // Sets bit 0x20 and requests the first pass. Without this call no listener, label or
        // product value would reach the views until a setter ran.
        invalidateAll();
    }

    /**
     * Called when an observed child reports a change. localFieldId 0 is the simple option binding
     * registered through the superclass constructor. Returning true tells the caller a rebind is
     * needed, and any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSimpleOptionChanged((lorvilia.opencart.mobikul.binding.SimpleOptionBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Stores the product, sets bit 0x10 and requests a rebind, while property id 14 notifies
     * observers of this binding. Any call, even with the same object, reruns the whole product
     * block. A null product leaves every derived string null and every number 0.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setProductDetail(@Nullable ProductDetail ProductDetail) {
        this.productDetail = ProductDetail;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Bit 0x8 only pushes the handler into simpleOptionLayout again. onClick reads the
     * productModel field directly, so click routing uses a new handler at once, without waiting
     * for a pass.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setProductModel(@Nullable ProductActionHandler productModel) {
        this.productModel = productModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * Each case reads productModel and productDetail at click time, not at bind time, so a click
     * uses whatever was set last. A null handler makes the click do nothing, while a null product
     * is passed on as it is. An id with no case falls through the switch and does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Four ids share addToCart (3, 4, 5, 6) and two share addToWishlist (2, 11). Three ids go
        // to onIconClick (1, 10, 12). Changing the id in a ClickListener moves a view to another
        // handler without a compile error.
        switch(sourceId) {
            // Id 1 comes from mCallback1, which is attached to headerIcon.
            case 1: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.onIconClick(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 10 comes from mCallback4, which is attached to infoIcon.
            case 10: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.onIconClick(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 7 comes from mCallback5 on actionButton and is the only route to onButtonClick.
            case 7: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.onButtonClick(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 5 comes from mCallback7 on wishlistIcon.
            case 5: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.addToCart(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 4 comes from mCallback8 on addToCartButton.
            case 4: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.addToCart(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 8 comes from mCallback6 on labelText and is the only route to onLabelClick.
            case 8: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.onLabelClick(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 2 comes from mCallback10 on wishlistButton, whose drawable shows the wishlist
            // state.
            case 2: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.addToWishlist(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 6 comes from mCallback9 on cartButton.
            case 6: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.addToCart(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 3 comes from mCallback11 on cartLayout, whose tint shows the cart state.
            case 3: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.addToCart(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 11 comes from mCallback2 on deliveryIcon.
            case 11: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.addToWishlist(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 9 comes from mCallback3 on linkText and is the only route to onLinkClick.
            case 9: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.onLinkClick(callbackArg_0, productDetail);
                }
                break;
            }
            // Id 12 comes from mCallback12 on deliverySlotsText.
            case 12: {
                ProductActionHandler productModel = this.productModel;
                ProductDetail productDetail = this.productDetail;
                boolean productModelNotNull = false;
                if ((productModel) != null) {
                    productModelNotNull = true;
                }
                if (productModelNotNull) {
                    productModel.onIconClick(callbackArg_0, productDetail);
                }
                break;
            }
        }
    }

    /**
     * Copies and clears mDirtyFlags under the lock, so a setter that runs during this pass sets a
     * fresh bit and causes another pass instead of being lost. Each block then tests the copy
     * against its mask: 0x22 for language, 0x30 for product values, 0x20 for listeners and fixed
     * labels, 0x28 for the handler. Example: after invalidateAll the copy is 0x20 and every block
     * runs, but after only setLng it is 0x2 and only the language blocks run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so every block in this pass sees the same values even
        // if a setter changes a field meanwhile.
        java.lang.String lng = this.lng;
        lorvilia.opencart.mobikul.actions.ProductActionHandler productModel = this.productModel;
        lorvilia.opencart.mobikul.model.getproduct.ProductDetail productDetail = this.productDetail;
        int lngVisibility = 0;
        int defaultLngVisibility = 0;

        // Entered for bit 0x2 or 0x20. The two visibilities are always opposite: when
        // checkLanguage returns true, lngVisibility is VISIBLE (0) and defaultLngVisibility is
        // GONE (8), and otherwise the reverse.
        if ((dirtyFlags & 0x22L) != 0) {

            // language flag decides which of the two language layouts is shown
            boolean lngMatches = BindingValueUtils.checkLanguage(lng);
            // These extra bits record the chosen branch in the local copy only and are not written
            // back to mDirtyFlags.
            if((dirtyFlags & 0x22L) != 0) {
                if(lngMatches) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
            }
            lngVisibility = ((lngMatches) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            defaultLngVisibility = ((lngMatches) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Defaults stay in place when productDetail is null. If the product block is skipped they
        // are never applied, because the apply block below uses the same 0x30 mask.
        java.lang.String name = null;
        int cartLayoutTint = 0;
        int cartBackgroundColor = 0;
        int seoVisibility = 0;
        int modelVisibility = 0;
        int rewardVisibility = 0;
        int upTimeSec = 0;
        int priceColor = 0;
        java.lang.String stock = null;
        int timeSlotsVisibility = 0;
        java.lang.String variantProductsTitle = null;
        java.lang.String review = null;
        java.lang.String taxString = null;
        java.lang.String price = null;
        int wishlistIconTint = 0;
        java.lang.String addToCartString = null;
        java.lang.String thumb = null;
        int cartLabelTextColor = 0;
        int addToCartTextColor = 0;
        java.lang.String manufacturerString = null;
        java.lang.String specialPrice = null;
        java.lang.String manufacturer = null;
        int rating = 0;
        java.lang.String model = null;
        int ratingVisibility = 0;
        java.lang.String seo = null;
        java.lang.String rewardString = null;
        Drawable wishlistDrawable = null;
        int manufacturerVisibility = 0;
        int specialPeriodVisibility = 0;
        int specialVisibility = 0;

        // Runs for bit 0x10 or 0x20 and derives every product-driven value before any view is
        // touched.
        if ((dirtyFlags & 0x30L) != 0) {
            java.lang.String reward = null;
            java.lang.String special = null;
            TimeSlot timeSlots = null;
            java.lang.String tax = null;
            java.lang.Boolean cart = null;
            java.lang.Boolean inSpecialPeriod = null;
            specialPeroid specialPeriod = null;
            java.lang.String formattedSpecial = null;
            java.lang.Boolean wishlistStatus = null;

            // With a null product all getters are skipped, so the locals stay null, false or 0 and
            // the derivations below run on those defaults.
            if(productDetail != null) {
                reward = productDetail.getReward();
                special = productDetail.getSpecial();
                timeSlots = productDetail.getTime_slots();
                stock = productDetail.getStock();
                thumb = productDetail.getThumb();
                tax = productDetail.getTax();
                // showReview needs a Context, taken from the root view, to build the review text.
                review = productDetail.showReview(getRoot().getContext());
                seo = productDetail.getSeo();
                formattedSpecial = productDetail.getFormattedSpecial();
                wishlistStatus = productDetail.getWishlistStatus();
                cart = productDetail.isCart();
                model = productDetail.getModel();
                manufacturer = productDetail.getManufacturer();
                price = productDetail.getPrice();
                inSpecialPeriod = productDetail.is_speciasl_peroid();
                name = productDetail.getName();
                variantProductsTitle = productDetail.getVariantProductsTitle();
                rating = productDetail.getRating();
                specialPeriod = productDetail.getSpecial_peroid();
            }
            // Resource strings take the raw value as a format argument, so rewardText, taxText and
            // manufacturerText receive a formatted string even when the value is missing. Only
            // rewardText and the manufacturer views get a visibility rule from that value.
            rewardString = this.rewardText.getResources().getString(R.string.reward, reward);
            boolean rewardEmpty = BindingValueUtils.isEmpty(reward);
            boolean specialChecked = BindingValueUtils.checkSpecial(special);
            boolean hasSpecial = BindingValueUtils.hasSpecial(special);
            // Time slots are judged by null alone, so a non-null TimeSlot object shows the time
            // slot views whatever it contains.
            boolean noTimeSlots = (timeSlots) == (null);
            taxString = this.taxText.getResources().getString(R.string.tax, tax);
            boolean seoBlank = BindingValueUtils.isBlank(seo);
            // safeUnbox turns a null Boolean into false, so a missing wishlist or cart flag reads
            // as not in the wishlist and not in the cart.
            boolean inWishlist = ViewDataBinding.safeUnbox(wishlistStatus);
            boolean isCart = ViewDataBinding.safeUnbox(cart);
            boolean modelEmpty = BindingValueUtils.isEmpty(model);
            boolean manufacturerEmpty = BindingValueUtils.isEmpty(manufacturer);
            manufacturerString = this.manufacturerText.getResources().getString(R.string.manufacturer, manufacturer);
            specialPrice = BindingValueUtils.formatSpecialPrice(special, formattedSpecial, price);
            boolean specialPeriodActive = ViewDataBinding.safeUnbox(inSpecialPeriod);
            // hasRating only decides whether the rating bar shows, and the rating value is set on
            // the bar in either case.
            boolean hasRating = BindingValueUtils.hasRating(rating);

            // Like the language block, each check below adds a branch bit to the local copy only.
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= rewardEmpty ? 0x80L : 0x40L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= specialChecked ? 0x80000000000L : 0x40000000000L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(hasSpecial) {
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x8000000000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= noTimeSlots ? 0x2000000000L : 0x1000000000L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= seoBlank ? 0x200000L : 0x100000L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(isCart) {
                    dirtyFlags |= 0x8000L | 0x2000000L | 0x80000000L;
                    dirtyFlags |= 0x200000000L;
                }
                else {
                    dirtyFlags |= 0x4000L | 0x1000000L | 0x40000000L;
                    dirtyFlags |= 0x100000000L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= modelEmpty ? 0x800000000L : 0x400000000L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= manufacturerEmpty ? 0x20000000L : 0x10000000L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= specialPeriodActive ? 0x200L : 0x100L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= hasRating ? 0x80000L : 0x40000L;
            }

            // Without a special period object the countdown is given 0 seconds.
            upTimeSec = ((specialPeriod) != (null)) ? specialPeriod.getUp_time_sec() : 0;
            rewardVisibility = ((rewardEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            specialVisibility = ((hasSpecial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // When hasSpecial is true the regular price turns gray and the special price, label
            // and save views appear. Otherwise the price uses dark_primary_color and those three
            // views are GONE.
            priceColor = ((hasSpecial) ? (ViewDataBinding.getColorFromResource(this.priceText, R.color.gray)) : (ViewDataBinding.getColorFromResource(this.priceText, R.color.dark_primary_color)));
            seoVisibility = ((seoBlank) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            boolean notInWishlist = !inWishlist;
            timeSlotsVisibility = ((noTimeSlots) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // The cart flag drives several colours together. With isCart true: cartLayout tint
            // white, addToCartButton text dark_primary_color reading added_to_cart,
            // cartBackgroundLayout white, wishlistIcon tint light_gray_color1. With isCart false:
            // primary_color, white text reading add_to_cart, off_white and white.
            cartLayoutTint = ((isCart) ? (ViewDataBinding.getColorFromResource(this.cartLayout, R.color.white)) : (ViewDataBinding.getColorFromResource(this.cartLayout, R.color.primary_color)));
            boolean notCart = !isCart;
            cartLabelTextColor = ((isCart) ? (ViewDataBinding.getColorFromResource(cartLabel, R.color.white)) : (ViewDataBinding.getColorFromResource(cartLabel, R.color.white)));
            addToCartTextColor = ((isCart) ? (ViewDataBinding.getColorFromResource(addToCartButton, R.color.dark_primary_color)) : (ViewDataBinding.getColorFromResource(addToCartButton, R.color.white)));
            addToCartString = addToCartButton.getResources().getString((isCart) ? (R.string.added_to_cart) : (R.string.add_to_cart));
            modelVisibility = ((modelEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            manufacturerVisibility = ((manufacturerEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            specialPeriodVisibility = ((specialPeriodActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            ratingVisibility = ((hasRating) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= notInWishlist ? 0x20000L : 0x10000L;
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(notCart) {
                    dirtyFlags |= 0x8000000L;
                    dirtyFlags |= 0x20000000000L;
                }
                else {
                    dirtyFlags |= 0x4000000L;
                    dirtyFlags |= 0x10000000000L;
                }
            }
            // The drawable is loaded through AppCompatResources with the button's Context, which
            // also resolves vector drawables on older platforms. It shows the border heart when
            // the product is not in the wishlist and the filled heart otherwise.
            wishlistDrawable = AppCompatResources.getDrawable(this.wishlistButton.getContext(),
                    (notInWishlist) ? (R.drawable.ic_baseline_favorite_border_24) : (R.drawable.ic_black_heart));
            cartBackgroundColor = ((notCart) ? (ViewDataBinding.getColorFromResource(this.cartBackgroundLayout, R.color.off_white)) : (ViewDataBinding.getColorFromResource(this.cartBackgroundLayout, R.color.white)));
            wishlistIconTint = ((notCart) ? (ViewDataBinding.getColorFromResource(wishlistIcon, R.color.white)) : (ViewDataBinding.getColorFromResource(wishlistIcon, R.color.light_gray_color1)));
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // setBackgroundTintList and setImageTintList exist only from API 21. On older builds
            // these two tints are skipped and the views keep the colours from the layout.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.cartLayout.setBackgroundTintList(Converters.convertColorToColorStateList(cartLayoutTint));
                this.wishlistIcon.setImageTintList(Converters.convertColorToColorStateList(wishlistIconTint));
            }
            // manufacturerText gets the formatted resource string, while manufacturerValueText
            // further down gets the raw manufacturer name.
            TextViewBindingAdapter.setText(this.manufacturerText, manufacturerString);
            this.specialPeriodLayout.setVisibility(specialPeriodVisibility);
            ViewBindingAdapter.setBackground(this.cartBackgroundLayout, Converters.convertColorToDrawable(cartBackgroundColor));
            // tierPricesLayout shares the special period visibility and is handed to
            // startCountdown with the hour, minute and second text views and the seconds left.
            this.tierPricesLayout.setVisibility(specialPeriodVisibility);
            ThemeViewStyler.startCountdown(this.tierPricesLayout, getRoot().getContext(), hourText, minuteText, secondText, upTimeSec);
            this.cartLabel.setTextColor(cartLabelTextColor);
            // modelText gets the raw model and has no visibility rule of its own.
            TextViewBindingAdapter.setText(this.modelText, model);
            TextViewBindingAdapter.setText(this.reviewText, review);
            this.stockLayout.setVisibility(timeSlotsVisibility);
            this.manufacturerLayout.setVisibility(manufacturerVisibility);
            this.minimumLayout.setVisibility(modelVisibility);
            TextViewBindingAdapter.setText(this.stockLabel, stock);
            // The same review string goes to reviewText, reviewCountText and reviewTitleText.
            TextViewBindingAdapter.setText(this.reviewCountText, review);
            TextViewBindingAdapter.setText(this.reviewTitleText, review);
            TextViewBindingAdapter.setText(this.addToCartButton, addToCartString);
            this.addToCartButton.setTextColor(addToCartTextColor);
            // The child binding receives the product here and runs its own pass at the end of this
            // method.
            this.simpleOptionLayout.setProductDetail(productDetail);
            ImageLoader.loadImage(this.productImage, thumb, null);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.priceText, price);
            this.priceText.setTextColor(priceColor);
            // priceText is set VISIBLE on every product pass, whatever the special price state.
            this.priceText.setVisibility(android.view.View.VISIBLE);
            RatingBarBindingAdapter.setRating(this.ratingBar, rating);
            this.ratingBar.setVisibility(ratingVisibility);
            TextViewBindingAdapter.setText(this.seoText, seo);
            this.seoText.setVisibility(seoVisibility);
            TextViewBindingAdapter.setText(this.rewardText, rewardString);
            this.rewardText.setVisibility(rewardVisibility);
            this.timeSlotsGroup.setVisibility(timeSlotsVisibility);
            TextViewBindingAdapter.setText(this.specialPriceText, specialPrice);
            this.specialPriceText.setVisibility(specialVisibility);
            TextViewBindingAdapter.setText(this.taxText, taxString);
            TextViewBindingAdapter.setText(this.manufacturerValueText, manufacturer);
            this.manufacturerValueText.setVisibility(manufacturerVisibility);
            this.specialPeriodText.setVisibility(specialPeriodVisibility);
            TextViewBindingAdapter.setText(this.modelValueText, model);
            this.modelValueText.setVisibility(modelVisibility);
            this.specialLabelText.setVisibility(specialVisibility);
            this.specialSaveText.setVisibility(specialVisibility);
            TextViewBindingAdapter.setText(this.variantTitleText, variantProductsTitle);
            ImageViewBindingAdapter.setImageDrawable(this.wishlistButton, wishlistDrawable);
        }
        // Only bit 0x20 from invalidateAll reaches this block. The listeners are final and the
        // labels come from resources, so setting them once per full rebind is enough.
        if ((dirtyFlags & 0x20L) != 0) {
            this.cartLayout.setOnClickListener(mCallback11);
            this.cartButton.setOnClickListener(mCallback9);
            this.actionButton.setOnClickListener(mCallback5);
            this.deliveryIcon.setOnClickListener(mCallback2);
            this.deliverySlotsText.setOnClickListener(mCallback12);
            TextViewBindingAdapter.setText(this.deliverySlotsLabel, this.deliverySlotsLabel.getResources().getString(R.string.delivery_slots));
            this.addToCartButton.setOnClickListener(mCallback8);
            this.wishlistIcon.setOnClickListener(this.mCallback7);
            this.linkText.setOnClickListener(mCallback3);
            this.labelText.setOnClickListener(mCallback6);
            TextViewBindingAdapter.setText(this.modelLabel, this.modelLabel.getResources().getString(R.string.model));
            this.headerIcon.setOnClickListener(mCallback1);
            this.infoIcon.setOnClickListener(this.mCallback4);
            this.wishlistButton.setOnClickListener(mCallback10);
        }
        // Applies the visibilities computed in the language block. When that block was skipped,
        // this one is skipped too, since both use mask 0x22.
        if ((dirtyFlags & 0x22L) != 0) {
            this.lngLayout.setVisibility(lngVisibility);
            this.defaultLngLayout.setVisibility(defaultLngVisibility);
        }
        // Bit 0x8 or 0x20 pushes the current handler into the child binding.
        if ((dirtyFlags & 0x28L) != 0) {
            this.simpleOptionLayout.setProductModel(productModel);
        }
        // Runs the child's pending bindings now, after it has received the product and the
        // handler, so both layouts update in the same pass.
        ViewDataBinding.executeBindingsOn(this.simpleOptionLayout);
    }

    /**
     * fieldId 0 from the child sets bit 0x1 and asks for a rebind. No block in executeBindings
     * tests 0x1. The bit keeps mDirtyFlags non-zero, so hasPendingBindings reports true until the
     * next pass clears it. Other field ids return false and leave the flags alone.
     */
    private boolean onSimpleOptionChanged(SimpleOptionBinding SimpleOption, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Sets bit 0x2, so only the language blocks rerun. Property id 30 is announced to observers
     * before the rebind request.
     */
    @Override
    public void setLng(@Nullable String Lng) {
        this.lng = Lng;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setTitleProduct(@Nullable String TitleProduct) {
    }
    /**
     * Returns true while this binding has any dirty bit set or the included binding has work
     * pending. The child is checked after the lock is released, since its state is guarded by its
     * own lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (simpleOptionLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces all bits with 0x20 instead of adding to them. Every mask in executeBindings
     * includes 0x20, so that single bit reruns every block. The child is invalidated too, and then
     * a pass is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        simpleOptionLayout.invalidateAll();
        requestRebind();
    }

}
