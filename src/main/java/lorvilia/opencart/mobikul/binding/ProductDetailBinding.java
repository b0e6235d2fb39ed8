package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.rishabhharit.roundedimageview.RoundedImageView;

import lorvilia.opencart.mobikul.actions.ProductActionHandler;
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail;

/**
 * Base for the product detail screen. It holds public views fixed at construction and three
 * protected variables, productDetail, productModel and lng, which are written through the abstract
 * setters below.
 */
public abstract class ProductDetailBinding extends ViewDataBinding {
    public final LinearLayout linearLayout1;
    public final LinearLayout linearLayout2;
    public final AppCompatButton appCompatButton1;
    public final TextView textView1;
    public final LinearLayout linearLayout3;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ViewPager viewPager;
    public final TextView textView2;
    public final AppCompatButton appCompatButton2;
    public final TextView textView3;
    public final RelativeLayout relativeLayout1;
    public final LinearLayout linearLayout4;
    public final LinearLayout linearLayout5;
    public final LinearLayout linearLayout6;
    public final TextView textView4;
    public final LinearLayout linearLayout7;
    public final TextView textView5;
    public final RoundedImageView roundedImageView1;
    public final RoundedImageView roundedImageView2;
    public final RelativeLayout relativeLayout2;
    public final LinearLayout linearLayout8;
    public final LinearLayout linearLayout9;
    public final LinearLayout linearLayout10;
    public final LinearLayout linearLayout11;
    public final LinearLayout linearLayout12;
    public final LinearLayout linearLayout13;
    public final LinearLayout linearLayout14;
    public final TextView textView6;
    public final TextView textView7;
    /**
     * This field holds a nested SimpleOptionBinding rather than a view.
     */
    public final SimpleOptionBinding simpleOptionBinding;
    public final LinearLayout linearLayout15;
    public final TextView textView8;
    public final ImageView imageView3;
    public final TextView textView9;
    public final TextView textView10;
    public final TextView textView11;
    public final RatingBar ratingBar;
    public final TextView textView12;
    public final TextView textView13;
    public final LinearLayout linearLayout16;
    public final LinearLayout linearLayout17;
    public final LinearLayout linearLayout18;
    public final TextView textView14;
    public final RadioGroup radioGroup;
    public final LinearLayout linearLayout19;
    public final TextView textView15;
    public final ImageView imageView4;
    public final ImageView imageView5;
    public final TextView textView16;
    public final TextView textView17;
    public final Toolbar toolbar;
    public final TextView textView18;
    public final TextView textView19;
    public final TextView textView20;
    public final TextView textView21;
    public final TextView textView22;
    public final TextView textView23;
    public final TextView textView24;
    public final TextView textView25;
    public final TextView textView26;
    public final TextView textView27;
    public final WebView webView;
    public final LinearLayout linearLayout20;
    public final TextView textView28;
    public final SpinKitView spinKitView;
    public final NestedScrollView nestedScrollView;
    public final LinearLayout linearLayout21;
    public final ImageView imageView6;
    public final TextView textView29;
    protected ProductDetail productDetail;
    protected ProductActionHandler productModel;
    protected String lng;

    /**
     * Arguments are positional and many share a type. A subclass that swaps two LinearLayout or
     * TextView arguments still compiles but wires the wrong view into a field. Field numbers are
     * not argument positions: the field textView2 takes the argument named textView2 wherever it
     * sits, and textView30 and others come earlier in the list. Arguments with no matching field,
     * such as appBar, textView30 to textView55, ratingBar1 to ratingBar4, the
     * HorizontalScrollViews and linearLayout22 to linearLayout41, are taken but not kept. The
     * views they refer to cannot be reached through this binding.
     */
    protected ProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout1, LinearLayout linearLayout2, AppCompatButton appCompatButton1, TextView textView1, AppBarLayout appBar, LinearLayout linearLayout3, ImageView imageView1, ImageView imageView2, LinearLayout linearLayout22, LinearLayout linearLayout23, LinearLayout linearLayout24, TextView textView30, TextView textView31, TextView textView32, RatingBar ratingBar1, RatingBar ratingBar2, RatingBar ratingBar3, TextView textView33, RelativeLayout relativeLayout3, ViewPager viewPager, LinearLayout linearLayout25, TextView textView2, AppCompatButton appCompatButton2, TextView textView3, TextView textView34, RelativeLayout relativeLayout1, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout26, TextView textView4, LinearLayout linearLayout7, LinearLayout linearLayout27, TextView textView5, HorizontalScrollView horizontalScrollView1, RoundedImageView roundedImageView1, RoundedImageView roundedImageView2, RelativeLayout relativeLayout2, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, RelativeLayout relativeLayout4, LinearLayout linearLayout12, LinearLayout linearLayout13, LinearLayout linearLayout14, TextView textView6, LinearLayout linearLayout28, TextView textView35, TextView textView36, TextView textView7, TextView textView37, SimpleOptionBinding simpleOptionBinding, LinearLayout linearLayout15, LinearLayout linearLayout29, TextView textView8, TextView textView38, TextView textView39, LinearLayout linearLayout30, ImageView imageView3, TextView textView9, TextView textView10, TextView textView11, TextView textView40, RatingBar ratingBar, RatingBar ratingBar4, TextView textView41, TextView textView12, LinearLayout linearLayout31, TextView textView42, TextView textView43, TextView textView13, TextView textView44, HorizontalScrollView horizontalScrollView2, LinearLayout linearLayout32, TextView textView45, TextView textView46, LinearLayout linearLayout16, LinearLayout linearLayout17, LinearLayout linearLayout18, TextView textView47, TextView textView14, RadioGroup radioGroup, LinearLayout linearLayout19, LinearLayout linearLayout33, TextView textView15, TextView textView48, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout34, LinearLayout linearLayout35, TextView textView49, LinearLayout linearLayout36, TextView textView50, LinearLayout linearLayout37, TextView textView16, TextView textView51, TextView textView17, LinearLayout linearLayout38, RelativeLayout relativeLayout5, LinearLayout linearLayout39, TextView textView52, Toolbar toolbar, TextView textView18, TextView textView19, TextView textView20, TextView textView21, TextView textView22, TextView textView23, TextView textView24, TextView textView25, TextView textView26, TextView textView27, TextView textView53, WebView webView, LinearLayout linearLayout20, LinearLayout linearLayout40, TextView textView54, TextView textView55, HorizontalScrollView horizontalScrollView3, LinearLayout linearLayout41, TextView textView28, SpinKitView spinKitView, NestedScrollView nestedScrollView, LinearLayout linearLayout21, ImageView imageView6, TextView textView29) {
        // Every stored view is assigned exactly as passed, with no null check, and the fields are
        // final, so they cannot be replaced later.
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.appCompatButton1 = appCompatButton1;
        this.textView1 = textView1;
        this.linearLayout3 = linearLayout3;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.viewPager = viewPager;
        this.textView2 = textView2;
        this.appCompatButton2 = appCompatButton2;
        this.textView3 = textView3;
        this.relativeLayout1 = relativeLayout1;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.textView4 = textView4;
        this.linearLayout7 = linearLayout7;
        this.textView5 = textView5;
        this.roundedImageView1 = roundedImageView1;
        this.roundedImageView2 = roundedImageView2;
        this.relativeLayout2 = relativeLayout2;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.linearLayout10 = linearLayout10;
        this.linearLayout11 = linearLayout11;
        this.linearLayout12 = linearLayout12;
        this.linearLayout13 = linearLayout13;
        this.linearLayout14 = linearLayout14;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.simpleOptionBinding = simpleOptionBinding;
        this.linearLayout15 = linearLayout15;
        this.textView8 = textView8;
        this.imageView3 = imageView3;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.ratingBar = ratingBar;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.linearLayout16 = linearLayout16;
        this.linearLayout17 = linearLayout17;
        this.linearLayout18 = linearLayout18;
        this.textView14 = textView14;
        this.radioGroup = radioGroup;
        this.linearLayout19 = linearLayout19;
        this.textView15 = textView15;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.toolbar = toolbar;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.textView26 = textView26;
        this.textView27 = textView27;
        this.webView = webView;
        this.linearLayout20 = linearLayout20;
        this.textView28 = textView28;
        this.spinKitView = spinKitView;
        this.nestedScrollView = nestedScrollView;
        this.linearLayout21 = linearLayout21;
        this.imageView6 = imageView6;
        this.textView29 = textView29;
    }

    public abstract void setProductDetail(ProductDetail productDetail);

    public abstract void setProductModel(ProductActionHandler productModel);

    /**
     * lng is kept as a plain String with no format enforced here.
     */
    public abstract void setLng(String lng);

    /**
     * No protected field for titleProduct is declared in this class, so the subclass decides how
     * the value is kept.
     */
    public abstract void setTitleProduct(String titleProduct);
}
