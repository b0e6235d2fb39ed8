/*
 * Shows one cart line. setItem stores a ProductCartViewModel and schedules a rebind that writes
 * its image, title, model, unit price, quantity and total into the views. The -, + and remove
 * buttons each forward to a CartClickHandler that is read at tap time. Remove passes the stored
 * item, while the quantity buttons pass only the tapped view. A dirty flag under the binding's
 * lock marks a pending rebind.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.CartClickHandler;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.ProductCartViewModel;

/**
 * Binding of item_cart, one cart line: writes the line (image, name, model, unit price, quantity,
 * line total) into the views and sends the -, + and remove taps to the handler.
 */
public class CartItemBinding extends ViewDataBinding {
    public final ImageView productImage;
    public final TextView nameText;
    public final TextView modelText;
    public final LinearLayout optionsLayout;
    public final TextView priceText;
    public final ImageView minusButton;
    public final TextView qty;
    public final ImageView plusButton;
    public final TextView totalText;
    public final ImageView removeButton;

    private ProductCartViewModel item;
    private CartClickHandler handler;
    private boolean dirty;

    public CartItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        productImage = root.findViewById(R.id.cart_item_image);
        nameText = root.findViewById(R.id.cart_item_name);
        modelText = root.findViewById(R.id.cart_item_model);
        optionsLayout = root.findViewById(R.id.cart_item_options);
        priceText = root.findViewById(R.id.cart_item_price);
        minusButton = root.findViewById(R.id.cart_item_minus);
        qty = root.findViewById(R.id.cart_item_qty);
        plusButton = root.findViewById(R.id.cart_item_plus);
        totalText = root.findViewById(R.id.cart_item_total);
        removeButton = root.findViewById(R.id.cart_item_remove);
        // Each of the three buttons must exist in item_cart, or its setOnClickListener call throws
        // NullPointerException.
        minusButton.setOnClickListener(v -> {
            if (handler != null) handler.onClickDecreaseQty(v);
        });
        plusButton.setOnClickListener(v -> {
            if (handler != null) handler.onClickIncreaseQty(v);
        });
        // Passes item as it is at tap time; if setItem was never called, the handler receives
        // null.
        removeButton.setOnClickListener(v -> {
            if (handler != null) handler.onClickRemoveItem(item);
        });
        setRootTag(root);
    }

    public ProductCartViewModel getItem() {
        return item;
    }

    public void setItem(ProductCartViewModel item) {
        this.item = item;
        invalidateAll();
    }

    public CartClickHandler getHandler() {
        return handler;
    }

    public void setHandler(CartClickHandler handler) {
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
        // item is copied into line inside the same lock that clears dirty. The whole pass then
        // works on one line, even if setItem runs during it, and that setItem marks dirty again.
        ProductCartViewModel line;
        synchronized (this) {
            dirty = false;
            line = item;
        }
        // With no line, the views keep their previous text and image.
        if (line == null) {
            return;
        }
        ImageLoader.loadImage(productImage, line.getImageUrl(), null);
        nameText.setText(line.getProductTitle());
        modelText.setText(line.getProductModel());
        priceText.setText(line.getProductPrice());
        qty.setText(line.getQuantity());
        totalText.setText(line.getTotal());
    }

    /**
     * Returns false, because zero local fields are observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
