/*
 * Holds the views of one wishlist row, writes the bound product into them and routes the row's
 * taps to a WishlistCartHelper. setWishlist marks the binding dirty and asks for a rebind.
 * executeBindings then copies the product's image, name, prices and stock into the views. The
 * click listeners read the helper and the product only when tapped, so the two can be set in
 * either order, and a row can be rebound to another product without new listeners.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.WishlistCartHelper;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.ProductDetails;

/**
 * Binding of item_my_wishlist, one wishlist product: writes the product (image, name, price,
 * special, stock) into the views and sends the taps to its WishlistCartHelper: add to cart, open
 * the product (image or name), remove from the wishlist.
 */
public class WishlistItemBinding extends ViewDataBinding {
    public final LinearLayout newAddrContainer;
    public final ImageView productImage;
    public final TextView productName;
    public final TextView productPrice;
    public final TextView specialPrice;
    public final TextView stockText;
    public final LinearLayout lnrAddToCart;
    public final ImageView icon;
    public final TextView addToCart;
    public final SpinKitView progress;
    public final ImageView removeButton;

    private WishlistCartHelper cartHelper;
    private ProductDetails wishlist;
    private boolean dirty;

    public WishlistItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed fields; this binding watches none, so onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0);
        newAddrContainer = root.findViewById(R.id.wishlist_item_card);
        productImage = root.findViewById(R.id.wishlist_item_image);
        productName = root.findViewById(R.id.wishlist_item_name);
        productPrice = root.findViewById(R.id.wishlist_item_price);
        specialPrice = root.findViewById(R.id.wishlist_item_special);
        stockText = root.findViewById(R.id.wishlist_item_stock);
        lnrAddToCart = root.findViewById(R.id.wishlist_item_add_to_cart);
        icon = root.findViewById(R.id.wishlist_item_cart_icon);
        addToCart = root.findViewById(R.id.wishlist_item_cart_text);
        progress = root.findViewById(R.id.wishlist_item_progress);
        removeButton = root.findViewById(R.id.wishlist_item_remove);
        // A tap does nothing until both the helper and the product are set; the add-to-cart tap
        // hands the helper this row's cart text, spinner and icon along with the product.
        lnrAddToCart.setOnClickListener(v -> {
            if (cartHelper != null && wishlist != null) cartHelper.addToCart(v, wishlist, addToCart, progress, icon);
        });
        View.OnClickListener open = v -> {
            if (cartHelper != null && wishlist != null) cartHelper.openProduct(wishlist);
        };
        productImage.setOnClickListener(open);
        productName.setOnClickListener(open);
        removeButton.setOnClickListener(v -> {
            if (cartHelper != null && wishlist != null) cartHelper.confirmRemoveFromWishlist(wishlist);
        });
        // Tags the root so DataBindingUtil can find this binding again from the view.
        setRootTag(root);
    }

    public WishlistCartHelper getCartHelper() {
        return cartHelper;
    }

    public void setCartHelper(WishlistCartHelper cartHelper) {
        this.cartHelper = cartHelper;
    }

    public ProductDetails getWishlist() {
        return wishlist;
    }

    /**
     * A new product goes through invalidateAll; a new helper needs no rebind, since no view shows
     * it.
     */
    public void setWishlist(ProductDetails wishlist) {
        this.wishlist = wishlist;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirty and the product are read and written under the same lock, so executeBindings
        // clears the flag and takes the product in one step.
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
        ProductDetails product;
        synchronized (this) {
            dirty = false;
            product = wishlist;
        }
        // With no product the views keep what they showed before, such as a recycled row's old
        // name and price.
        if (product == null) {
            return;
        }
        ImageLoader.loadImage(productImage, product.getProductImage(), null);
        productName.setText(product.getProductName());
        productPrice.setText(product.getProductPrice());
        String special = product.getProductSpecailPrice();
        // A special shows only when the raw special is neither empty nor "0" and a formatted
        // special exists: raw "0" hides the view (GONE) and clears its text, while raw "15.0000"
        // with formatted "15.00" shows "15.00".
        boolean hasSpecial = special != null && !special.isEmpty() && !special.equals("0")
                && product.getFormattedSpecial() != null && !product.getFormattedSpecial().isEmpty();
        specialPrice.setText(hasSpecial ? product.getFormattedSpecial() : "");
        specialPrice.setVisibility(hasSpecial ? View.VISIBLE : View.GONE);
        stockText.setText(product.getAvailable());
    }

    /**
     * No observable fields are registered, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
