/*
 * Shows one brand tile. setModel stores a BannerItem and schedules a rebind, and the rebind loads
 * its image URL into brandImage through ImageLoader. A dirty flag, guarded by the binding's own
 * lock, records that a rebind is due. A tap on the root passes the view and the current model to
 * the BrandClickHandler.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.BrandClickHandler;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.BannerItem;

/**
 * Binding of brand_item, one brand of BrowerByBrands. Writing model shows the brand's picture; a
 * tap goes to clickListener with the brand.
 */
public class BrandItemBinding extends ViewDataBinding {
    public final ImageView brandImage;

    private BannerItem model;
    private BrandClickHandler clickListener;

    /**
     * True from invalidateAll until the next executeBindings; hasPendingBindings reports it.
     */
    private boolean dirty;

    public BrandItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        brandImage = root.findViewById(R.id.brand_image);
        // Reads clickListener and model when tapped; if either is null, the tap does nothing.
        root.setOnClickListener(v -> {
            if (clickListener != null && model != null) clickListener.openBrand(v, model);
        });
        setRootTag(root);
    }

    public static BrandItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.brand_item, root, attachToRoot);
    }

    public BannerItem getModel() {
        return model;
    }

    public void setModel(BannerItem model) {
        this.model = model;
        invalidateAll();
    }

    public BrandClickHandler getClickListener() {
        return clickListener;
    }

    public void setClickListener(BrandClickHandler clickListener) {
        // No rebind, because the listener is read only at tap time.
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

    /**
     * dirty is cleared before binding, so a setModel during the pass marks it dirty again. A null
     * model loads nothing, and the image view keeps what it showed before.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        if (model != null) {
            ImageLoader.loadImage(brandImage, model.getImgUrl(), null);
        }
    }

    /**
     * Returns false: with a local field count of zero, no fields are observed, so no field change
     * can start a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
