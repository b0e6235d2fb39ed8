/*
 * Holds a product and an action handler, and on each binding pass shows or hides the options title
 * and container according to whether the product has any options. Both setters and invalidateAll
 * set one shared dirty flag under the object's lock and then request a rebind. executeBindings
 * clears the flag before reading the product. productModel is stored and returned but is not read
 * when binding.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lorvilia.opencart.mobikul.actions.ProductActionHandler;
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail;

/**
 * Binding of view_product_simple_option_layout, the product page's options block (included by
 * ProductDetailBindingImpl): its title shows only when the product has options; the page puts one
 * row of choices per option into optionsContainer.
 */
public class SimpleOptionBinding extends ViewDataBinding {
    public final TextView optionsTitle;
    public final LinearLayout optionsContainer;
    protected ProductDetail productDetail;
    protected ProductActionHandler productModel;
    /**
     * Starts true, so the binding reports pending work before its first pass. The constructor's
     * invalidateAll sets it again anyway.
     */
    private boolean dirty = true;

    /**
     * mapBindings fills three slots with no includes and no id table. Slot 1 becomes the title and
     * slot 2 the container, and slot 0 is not kept.
     */
    public SimpleOptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private SimpleOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        optionsTitle = (TextView) bindings[1];
        optionsContainer = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductModel(ProductActionHandler productModel) {
        this.productModel = productModel;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    public ProductActionHandler getProductModel() {
        return productModel;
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
        // The flag is cleared before the fields are read. A setter that runs during the pass
        // therefore sets it again and schedules another pass.
        synchronized (this) {
            dirty = false;
        }
        // Worked cases: a null product, a null options list or an empty one each give false, and
        // both views become GONE. A list with one option gives true, and both become VISIBLE.
        boolean hasOptions = productDetail != null && productDetail.getOptions() != null
                && !productDetail.getOptions().isEmpty();
        optionsTitle.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
        // The container is hidden together with the title, so any rows the page put into it are
        // not shown while there are no options.
        optionsContainer.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
    }

    /**
     * No observable fields are registered, so there are no field changes to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
