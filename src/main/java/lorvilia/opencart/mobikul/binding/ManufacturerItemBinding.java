/*
 * Setting model marks the binding dirty and schedules a rebind. executeBindings then writes the
 * brand name. The listener on the root reads model and clickListener on each tap and forwards the
 * brand only when both are set, so the order of the two setters does not matter.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.BrandClickHandler;
import lorvilia.opencart.mobikul.model.gethomepage.Manufactorer;

/**
 * Binding of manufacturer_item, one brand of a brand grid. Writing model shows its name (the
 * adapter loads the image); a tap goes to clickListener with the brand.
 */
public class ManufacturerItemBinding extends ViewDataBinding {
    public final ImageView subCategoryImage;
    public final TextView manufacturerName;

    private Manufactorer model;
    private BrandClickHandler clickListener;

    /**
     * Pending-rebind flag; every read and write holds this object's monitor.
     */
    private boolean dirty;

    public ManufacturerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        subCategoryImage = root.findViewById(R.id.sub_category_image);
        manufacturerName = root.findViewById(R.id.manufacturer_name);
        // The whole item is the tap target; a tap before both fields are set does nothing.
        root.setOnClickListener(v -> {
            if (clickListener != null && model != null) clickListener.openBrand(v, model);
        });
        // Tags the root so that the binding can be recovered from the view.
        setRootTag(root);
    }

    public static ManufacturerItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.manufacturer_item, null, false);
    }

    public Manufactorer getModel() {
        return model;
    }

    public void setModel(Manufactorer model) {
        this.model = model;
        // Schedules a rebind rather than writing the name now.
        invalidateAll();
    }

    public BrandClickHandler getClickListener() {
        return clickListener;
    }

    public void setClickListener(BrandClickHandler clickListener) {
        // The listener is only read on a tap, so no rebind is needed.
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
            // Cleared before writing so that a model change during the write is rebound.
            dirty = false;
        }
        // A null model leaves the old name showing; the image view is never written here.
        if (model != null) {
            manufacturerName.setText(model.getName());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are observed, so nothing ever reports a change.
        return false;
    }
}
