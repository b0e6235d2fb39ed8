/*
 * Declares the product page's binding surface: public final references to views that callers read
 * directly, three protected variables, and four abstract setters for a concrete binding to
 * implement. The constructor receives views of the layout as positional arguments and keeps a
 * subset of them in fields. Many fields carry names unlike their parameter's, so the argument
 * order, not the names, ties a field to its view. Nothing in this class reads or writes the views
 * beyond storing them.
 */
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

public abstract class ProductDetailBinding extends ViewDataBinding {
    public final LinearLayout linearLayout1;
    public final LinearLayout cartLayout;
    public final AppCompatButton cartButton;
    public final TextView textView1;
    public final LinearLayout lngLayout;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ViewPager viewPager;
    public final TextView manufacturerText;
    public final AppCompatButton actionButton;
    public final TextView textView3;
    public final RelativeLayout rootLayout;
    public final LinearLayout linearLayout4;
    public final LinearLayout linearLayout5;
    public final LinearLayout linearLayout6;
    public final TextView textView4;
    public final LinearLayout linearLayout7;
    public final TextView textView5;
    public final RoundedImageView roundedImageView1;
    public final RoundedImageView roundedImageView2;
    public final RelativeLayout relativeLayout2;
    public final LinearLayout specialPeriodLayout;
    public final LinearLayout cartBackgroundLayout;
    public final LinearLayout linearLayout10;
    public final LinearLayout linearLayout11;
    public final LinearLayout linearLayout12;
    public final LinearLayout linearLayout13;
    public final LinearLayout linearLayout14;
    public final TextView textView6;
    public final TextView linkText;
    /**
     * This field holds another binding object rather than a view, so its views are reached through
     * that binding's own fields.
     */
    public final SimpleOptionBinding simpleOptionLayout;
    public final LinearLayout linearLayout15;
    public final TextView labelText;
    public final ImageView productImage;
    public final TextView modelLabel;
    public final TextView nameText;
    public final TextView priceText;
    public final RatingBar ratingBar;
    public final TextView textView12;
    public final TextView seoText;
    public final LinearLayout linearLayout16;
    public final LinearLayout linearLayout17;
    public final LinearLayout linearLayout18;
    public final TextView rewardText;
    public final RadioGroup timeSlotsGroup;
    public final LinearLayout linearLayout19;
    public final TextView textView15;
    public final ImageView headerIcon;
    public final ImageView infoIcon;
    public final TextView specialPriceText;
    public final TextView taxText;
    public final Toolbar toolbar;
    public final TextView manufacturerValueText;
    public final TextView hourText;
    public final TextView minuteText;
    public final TextView secondText;
    public final TextView specialPeriodText;
    public final TextView textView23;
    public final TextView textView24;
    public final TextView modelValueText;
    public final TextView specialLabelText;
    public final TextView specialSaveText;
    public final WebView webView;
    public final LinearLayout defaultLngLayout;
    public final TextView variantTitleText;
    public final SpinKitView spinKitView;
    public final NestedScrollView nestedScrollView;
    public final LinearLayout linearLayout21;
    public final ImageView wishlistButton;
    public final TextView textView29;
    /**
     * productDetail, productModel and lng have no getters here, so they are only read from
     * subclasses.
     */
    protected ProductDetail productDetail;
    protected ProductActionHandler productModel;
    protected String lng;

    /**
     * Many arguments share a type, so swapping two of the same type still compiles but stores the
     * wrong view. Callers must keep this exact order.
     */
    protected ProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout1, LinearLayout linearLayout2, AppCompatButton appCompatButton1, TextView textView1, AppBarLayout appBar, LinearLayout linearLayout3, ImageView imageView1, ImageView imageView2, LinearLayout linearLayout22, LinearLayout linearLayout23, LinearLayout linearLayout24, TextView textView30, TextView textView31, TextView textView32, RatingBar ratingBar1, RatingBar ratingBar2, RatingBar ratingBar3, TextView textView33, RelativeLayout relativeLayout3, ViewPager viewPager, LinearLayout linearLayout25, TextView textView2, AppCompatButton appCompatButton2, TextView textView3, TextView textView34, RelativeLayout relativeLayout1, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout26, TextView textView4, LinearLayout linearLayout7, LinearLayout linearLayout27, TextView textView5, HorizontalScrollView horizontalScrollView1, RoundedImageView roundedImageView1, RoundedImageView roundedImageView2, RelativeLayout relativeLayout2, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, RelativeLayout relativeLayout4, LinearLayout linearLayout12, LinearLayout linearLayout13, LinearLayout linearLayout14, TextView textView6, LinearLayout linearLayout28, TextView textView35, TextView textView36, TextView textView7, TextView textView37, SimpleOptionBinding simpleOptionBinding, LinearLayout linearLayout15, LinearLayout linearLayout29, TextView textView8, TextView textView38, TextView textView39, LinearLayout linearLayout30, ImageView imageView3, TextView textView9, TextView textView10, TextView textView11, TextView textView40, RatingBar ratingBar, RatingBar ratingBar4, TextView textView41, TextView textView12, LinearLayout linearLayout31, TextView textView42, TextView textView43, TextView textView13, TextView textView44, HorizontalScrollView horizontalScrollView2, LinearLayout linearLayout32, TextView textView45, TextView textView46, LinearLayout linearLayout16, LinearLayout linearLayout17, LinearLayout linearLayout18, TextView textView47, TextView textView14, RadioGroup radioGroup, LinearLayout linearLayout19, LinearLayout linearLayout33, TextView textView15, TextView textView48, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout34, LinearLayout linearLayout35, TextView textView49, LinearLayout linearLayout36, TextView textView50, LinearLayout linearLayout37, TextView textView16, TextView textView51, TextView textView17, LinearLayout linearLayout38, RelativeLayout relativeLayout5, LinearLayout linearLayout39, TextView textView52, Toolbar toolbar, TextView textView18, TextView textView19, TextView textView20, TextView textView21, TextView textView22, TextView textView23, TextView textView24, TextView textView25, TextView textView26, TextView textView27, TextView textView53, WebView webView, LinearLayout linearLayout20, LinearLayout linearLayout40, TextView textView54, TextView textView55, HorizontalScrollView horizontalScrollView3, LinearLayout linearLayout41, TextView textView28, SpinKitView spinKitView, NestedScrollView nestedScrollView, LinearLayout linearLayout21, ImageView imageView6, TextView textView29) {
        // _localFieldCount goes to ViewDataBinding as it is.
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout1 = linearLayout1;
        // cartLayout and cartButton come from linearLayout2 and appCompatButton1, so the parameter
        // name gives no hint of the field.
        this.cartLayout = linearLayout2;
        this.cartButton = appCompatButton1;
        this.textView1 = textView1;
        // lngLayout is linearLayout3, the parameter declared right after appBar.
        this.lngLayout = linearLayout3;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.viewPager = viewPager;
        // manufacturerText and actionButton come from textView2 and appCompatButton2, which sit
        // between viewPager and textView3 in the argument list.
        this.manufacturerText = textView2;
        this.actionButton = appCompatButton2;
        this.textView3 = textView3;
        // rootLayout takes relativeLayout1, even though relativeLayout3 appears earlier in the
        // argument list.
        this.rootLayout = relativeLayout1;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.textView4 = textView4;
        this.linearLayout7 = linearLayout7;
        this.textView5 = textView5;
        this.roundedImageView1 = roundedImageView1;
        this.roundedImageView2 = roundedImageView2;
        this.relativeLayout2 = relativeLayout2;
        // specialPeriodLayout and cartBackgroundLayout are linearLayout8 and linearLayout9.
        this.specialPeriodLayout = linearLayout8;
        this.cartBackgroundLayout = linearLayout9;
        this.linearLayout10 = linearLayout10;
        this.linearLayout11 = linearLayout11;
        this.linearLayout12 = linearLayout12;
        this.linearLayout13 = linearLayout13;
        this.linearLayout14 = linearLayout14;
        this.textView6 = textView6;
        // linkText is textView7, and simpleOptionLayout is the simpleOptionBinding argument.
        this.linkText = textView7;
        this.simpleOptionLayout = simpleOptionBinding;
        this.linearLayout15 = linearLayout15;
        // labelText, productImage, modelLabel, nameText and priceText come from textView8,
        // imageView3, textView9, textView10 and textView11, in that order.
        this.labelText = textView8;
        this.productImage = imageView3;
        this.modelLabel = textView9;
        this.nameText = textView10;
        this.priceText = textView11;
        // The field takes the parameter named ratingBar, declared after textView40, and not any of
        // ratingBar1 to ratingBar4.
        this.ratingBar = ratingBar;
        this.textView12 = textView12;
        // seoText is textView13.
        this.seoText = textView13;
        this.linearLayout16 = linearLayout16;
        this.linearLayout17 = linearLayout17;
        this.linearLayout18 = linearLayout18;
        // rewardText is textView14, and timeSlotsGroup is the radioGroup argument.
        this.rewardText = textView14;
        this.timeSlotsGroup = radioGroup;
        this.linearLayout19 = linearLayout19;
        this.textView15 = textView15;
        // headerIcon and infoIcon are imageView4 and imageView5.
        this.headerIcon = imageView4;
        this.infoIcon = imageView5;
        // specialPriceText and taxText take textView16 and textView17.
        this.specialPriceText = textView16;
        this.taxText = textView17;
        this.toolbar = toolbar;
        // textView18 to textView22 fill manufacturerValueText, then the hour, minute and second
        // texts, then specialPeriodText.
        this.manufacturerValueText = textView18;
        this.hourText = textView19;
        this.minuteText = textView20;
        this.secondText = textView21;
        this.specialPeriodText = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        // textView25, textView26 and textView27 become modelValueText, specialLabelText and
        // specialSaveText.
        this.modelValueText = textView25;
        this.specialLabelText = textView26;
        this.specialSaveText = textView27;
        this.webView = webView;
        // defaultLngLayout is linearLayout20, and variantTitleText is textView28.
        this.defaultLngLayout = linearLayout20;
        this.variantTitleText = textView28;
        this.spinKitView = spinKitView;
        this.nestedScrollView = nestedScrollView;
        this.linearLayout21 = linearLayout21;
        // wishlistButton is an ImageView, taken from imageView6.
        this.wishlistButton = imageView6;
        this.textView29 = textView29;
    }

    public abstract void setProductDetail(ProductDetail productDetail);

    public abstract void setProductModel(ProductActionHandler productModel);

    public abstract void setLng(String lng);

    /**
     * Unlike the other three setters, this one has no protected field in this class to hold its
     * value.
     */
    public abstract void setTitleProduct(String titleProduct);
}
