package lorvilia.opencart.mobikul.binding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.BeautyColorPresenter;
import lorvilia.opencart.mobikul.image.BindingValueUtils;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.image.ThemeViewStyler;
import lorvilia.opencart.mobikul.models.ProductItem;

/**
 * Binding of category_grid_item, a product of the category list in grid mode. Writing product shows
 * its image, name, prices (the regular price in promoPrice; with a special price, that one in
 * productPriceText) and wishlist state; the card, the add-to-cart button and the heart go to the
 * presenter with the product.
 */
public class GridItemBinding extends ViewDataBinding {
    public final View productLayout;
    public final View imageFrame;
    public final ImageView productImage;
    public final TextView discountTag;
    public final TextView discountTagAr;
    public final TextView productName;
    public final TextView productPriceText;
    public final TextView promoPrice;
    public final LinearLayout lnrAddToCart;
    public final ImageView icAddToCart;
    public final TextView addToCart;
    public final ImageView wishlistIcon;

    private ProductItem product;
    private String lng;
    private BeautyColorPresenter presenter;
    private Activity activity;

    private boolean dirty;

    public GridItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        productLayout = root.findViewById(R.id.product_layout);
        imageFrame = root.findViewById(R.id.image_frame);
        productImage = root.findViewById(R.id.product_image);
        discountTag = root.findViewById(R.id.discount_tag);
        discountTagAr = root.findViewById(R.id.discount_tag_ar);
        productName = root.findViewById(R.id.category_product_name);
        productPriceText = root.findViewById(R.id.product_price_text);
        promoPrice = root.findViewById(R.id.promo_price);
        lnrAddToCart = root.findViewById(R.id.lnr_add_to_cart);
        icAddToCart = root.findViewById(R.id.ic_add_to_cart);
        addToCart = root.findViewById(R.id.add_to_cart);
        wishlistIcon = root.findViewById(R.id.category_wishlist);
        root.setOnClickListener(v -> {
            if (presenter != null && product != null) presenter.openProduct(v, product);
        });
        lnrAddToCart.setOnClickListener(v -> {
            if (presenter != null && product != null) presenter.addToCart(v, product);
        });
        wishlistIcon.setOnClickListener(v -> {
            if (presenter != null && product != null) presenter.toggleWishlist(v, product);
        });
        setRootTag(root);
    }

    public static GridItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.category_grid_item, root, attachToRoot);
    }

    public ProductItem getProduct() {
        return product;
    }

    public void setProduct(ProductItem product) {
        this.product = product;
        invalidateAll();
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public BeautyColorPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(BeautyColorPresenter presenter) {
        this.presenter = presenter;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        if (product == null) return;
        ImageLoader.loadImage(productImage, product.getThumb(), null);
        productName.setText(product.getName());
        promoPrice.setText(product.getPrice());
        boolean discounted = BindingValueUtils.isDiscounted(product.getSpecial());
        productPriceText.setText(discounted ? product.getFormattedSpecial() : "");
        productPriceText.setVisibility(discounted ? View.VISIBLE : View.GONE);
        discountTag.setText("");
        discountTag.setVisibility(discounted ? View.VISIBLE : View.GONE);
        discountTagAr.setVisibility(View.GONE);
        ThemeViewStyler.styleWishlistButton(wishlistIcon, getRoot().getContext(), product.getWishlistStatus());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
