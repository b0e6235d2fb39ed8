/*
 * Keeps one explore-screen product row in step with a ProductItem. setData marks the single dirty
 * flag and schedules a rebind, and executeBindings then writes the name, the combined price text
 * and the wishlist style. setHandler schedules nothing; the three click listeners, fixed in the
 * constructor, read handler and data at tap time, so both may be set in either order after
 * construction.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.ProductActions;
import lorvilia.opencart.mobikul.image.BindingValueUtils;
import lorvilia.opencart.mobikul.image.ThemeViewStyler;
import lorvilia.opencart.mobikul.models.ProductItem;

/**
 * Binding of explore_product_item, one product of the explore screen. Writing data shows its name,
 * price (the special one first when there is one) and wishlist state; the images are loaded by
 * ProductAdapter. Add to cart, the heart and share go to handler with the product.
 */
public class ProductItemBinding extends ViewDataBinding {
    public final View itemLayout;
    public final ImageView blurImage;
    public final ImageView imvProduct;
    public final View retryView;
    public final TextView productName;
    public final TextView productPrice;
    public final View addToCart;
    public final ImageView wishlistIcon;
    public final View shareView;

    private ProductItem data;
    private ProductActions handler;

    private boolean dirty;

    public ProductItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        itemLayout = root.findViewById(R.id.explore_item_layout);
        blurImage = root.findViewById(R.id.explore_blur_image);
        imvProduct = root.findViewById(R.id.explore_product_image);
        retryView = root.findViewById(R.id.explore_retry);
        productName = root.findViewById(R.id.explore_product_name);
        productPrice = root.findViewById(R.id.explore_product_price);
        addToCart = root.findViewById(R.id.explore_add_to_cart);
        wishlistIcon = root.findViewById(R.id.explore_wishlist);
        shareView = root.findViewById(R.id.explore_share);
        // Each tap is dropped unless both handler and data are set; the product passed is the one
        // current at tap time, not at construction.
        addToCart.setOnClickListener(v -> {
            if (handler != null && data != null) handler.addToCart(v, data);
        });
        wishlistIcon.setOnClickListener(v -> {
            if (handler != null && data != null) handler.toggleWishlist(v, data);
        });
        shareView.setOnClickListener(v -> {
            if (handler != null && data != null) handler.shareProduct(v, data);
        });
        setRootTag(root);
    }

    /**
     * Inflates explore_product_item through DataBindingUtil; attachToRoot works as in
     * LayoutInflater.
     */
    public static ProductItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.explore_product_item, root, attachToRoot);
    }

    public ProductItem getData() {
        return data;
    }

    public void setData(ProductItem data) {
        this.data = data;
        // The row changes when the scheduled rebind runs, not in this call.
        invalidateAll();
    }

    public ProductActions getHandler() {
        return handler;
    }

    public void setHandler(ProductActions handler) {
        this.handler = handler;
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
        // A null data leaves the views as they were; the flag is already cleared.
        if (data == null) return;
        productName.setText(data.getName());
        // With a special price the text is the special price, two spaces, then the regular price:
        // special "$8.00" and price "$10.00" give "$8.00  $10.00"; otherwise only the price shows.
        productPrice.setText(BindingValueUtils.hasValue(data.getFormattedSpecial())
                ? data.getFormattedSpecial() + "  " + data.getPrice() : data.getPrice());
        // The root view's own context is used, so this binding needs no context variable; the
        // styler gets it together with the wishlist status.
        ThemeViewStyler.styleWishlistButton(wishlistIcon, getRoot().getContext(), data.getWishlistStatus());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
