/*
 * Keeps one product card's views in step with a ProductItem through the data binding rebind cycle.
 * setProduct marks the binding dirty and schedules a rebind, and executeBindings later clears the
 * flag and writes the views from the current product and context. The other setters only store
 * their values and schedule nothing, so their changes show on the next rebind that setProduct or
 * invalidateAll causes.
 */
package lorvilia.opencart.mobikul.binding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.ProductCardPresenter;
import lorvilia.opencart.mobikul.image.BindingValueUtils;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.image.ThemeViewStyler;
import lorvilia.opencart.mobikul.models.ProductItem;

/**
 * Binding of main_product_single_view, one product card. Writing product shows its image, name
 * and price, and its special price only when it has one, the name, prices and sale labels in the
 * store theme's styles (through context); a tap on the card goes to presenter. lng is kept for the
 * adapter, which styles the button itself.
 */
public class ProductGridBinding extends ViewDataBinding {
    /**
     * The layout must contain product_cardv, since the constructor sets its click listener at
     * once; the other views are only dereferenced in executeBindings.
     */
    public final CardView productCardv;
    public final LinearLayout llMain;
    public final ImageView productImage;
    public final View badge;
    public final TextView saleText;
    public final TextView saleTextAr;
    public final TextView productName;
    public final TextView productprice;
    public final TextView specialProductPrice;
    public final LinearLayout lnrAddToCart;
    public final ImageView icAddToCart;
    public final TextView addToCart;

    private ProductItem product;
    private String lng;
    private Context context;
    private ProductCardPresenter presenter;

    /**
     * One flag for the whole binding, not a bit per variable, so any invalidation rebinds every
     * view; it is only touched inside synchronized(this).
     */
    private boolean dirty;

    public ProductGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        productCardv = root.findViewById(R.id.product_cardv);
        llMain = root.findViewById(R.id.ll_main);
        productImage = root.findViewById(R.id.productImage);
        badge = root.findViewById(R.id.badge);
        saleText = root.findViewById(R.id.sale_text);
        saleTextAr = root.findViewById(R.id.sale_text_ar);
        productName = root.findViewById(R.id.product_name);
        productprice = root.findViewById(R.id.productprice);
        specialProductPrice = root.findViewById(R.id.special_product_price);
        lnrAddToCart = root.findViewById(R.id.lnr_add_to_cart);
        icAddToCart = root.findViewById(R.id.ic_add_to_cart);
        addToCart = root.findViewById(R.id.add_to_cart);
        // Installed once; presenter is read at tap time, so it may be set after construction, and
        // a tap with no presenter does nothing.
        productCardv.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.openProduct(v);
            }
        });
        setRootTag(root);
    }

    public ProductItem getProduct() {
        return product;
    }

    public void setProduct(ProductItem product) {
        // The view update is deferred: invalidateAll marks the binding dirty and schedules
        // executeBindings, which reads product and context as they are when it runs.
        this.product = product;
        invalidateAll();
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ProductCardPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ProductCardPresenter presenter) {
        this.presenter = presenter;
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
            // Cleared first, so hasPendingBindings is false even when product is null and no view
            // is written.
            dirty = false;
        }
        // With a null product the views keep whatever they showed before.
        if (product != null) {
            ThemeViewStyler.setProductName(productName, context, product.getName());
            productprice.setText(product.getPrice());
            ThemeViewStyler.stylePrice(productprice, context);
            specialProductPrice.setText(product.getFormattedSpecial());
            ThemeViewStyler.styleSpecialPrice(specialProductPrice, context);
            ThemeViewStyler.styleDiscountLabel(saleText, context);
            ThemeViewStyler.styleDiscountLabel(saleTextAr, context);
            // The special text is written even when hidden; whether it shows depends on the raw
            // special value, not the formatted one.
            specialProductPrice.setVisibility(BindingValueUtils.isSet(product.getSpecial()) ? View.VISIBLE : View.GONE);
            ImageLoader.loadImage(productImage, product.getThumb(), null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
