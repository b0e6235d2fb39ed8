/*
 * Keeps one search-screen product tile in step with a RecentSearchModel. setModel marks the one
 * dirty flag and schedules a rebind, and executeBindings then writes the name and the chosen
 * price. setClickListener schedules nothing; the tile's listener, set in the constructor, reads
 * clickListener and model at tap time.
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

import lorvilia.opencart.mobikul.actions.ProductClickListener;
import lorvilia.opencart.mobikul.model.RecentSearchModel;

/**
 * Binding of recent_search_item, one product tile of the search screen. Writing model shows its
 * name and price (the special price when it has one, "0" meaning none); the image is loaded by
 * the adapter. A tap goes to clickListener with the model.
 */
public class RecentSearchItemBinding extends ViewDataBinding {
    public final View recentSearchLayout;
    public final ImageView productImage;
    public final TextView productName;
    public final TextView productPrice;

    private RecentSearchModel model;
    private ProductClickListener clickListener;

    private boolean dirty;

    public RecentSearchItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        recentSearchLayout = root.findViewById(R.id.recent_search_layout);
        productImage = root.findViewById(R.id.recent_search_image);
        productName = root.findViewById(R.id.recent_search_name);
        productPrice = root.findViewById(R.id.recent_search_price);
        // A tap does nothing unless both listener and model are set.
        recentSearchLayout.setOnClickListener(v -> {
            if (clickListener != null && model != null) {
                clickListener.onProductClick(v, model);
            }
        });
        setRootTag(root);
    }

    /**
     * Inflates recent_search_item under parent; attachToParent works as in LayoutInflater.
     */
    public static RecentSearchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.recent_search_item, parent, attachToParent);
    }

    public RecentSearchModel getModel() {
        return model;
    }

    public void setModel(RecentSearchModel model) {
        this.model = model;
        // Deferred: the tile changes when the scheduled rebind runs.
        invalidateAll();
    }

    public ProductClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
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
            // Cleared before the null check, so hasPendingBindings turns false even when nothing
            // is written.
            dirty = false;
        }
        // A null model leaves name and price as they were.
        if (model != null) {
            productName.setText(model.getProuductName());
            // Example: special "$5.00" shows "$5.00"; special null, "" or "0" shows
            // getProductPrice() instead.
            String special = model.getProductSpecialPrice();
            // "0" is the server's "no special price".
            productPrice.setText(special != null && !special.isEmpty() && !"0".equals(special) ? special : model.getProductPrice());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
