/*
 * Shows one brand tile of the home carousel. setItem stores a BannerItem and schedules a rebind
 * that loads its image URL into brandImage. Taps are caught on brandImage, not on the root, and go
 * with the current item to the BrandClickHandler. A dirty flag under the binding's lock tracks a
 * pending rebind.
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
 * Binding of carousel_layout, one brand tile of the home carousel. Writing item loads its image;
 * a tap on the image goes to handler with the item.
 */
public class CarouselLayoutBinding extends ViewDataBinding {
    public final ImageView brandImage;

    private BannerItem item;
    private BrandClickHandler handler;

    private boolean dirty;

    public CarouselLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        brandImage = root.findViewById(R.id.brand_image);
        // Handler and item are read on each tap, and a tap with either one null does nothing. A
        // tap on the tile outside brandImage is not caught here.
        brandImage.setOnClickListener(v -> {
            if (handler != null && item != null) {
                handler.openBrand(v, item);
            }
        });
        setRootTag(root);
    }

    public static CarouselLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.carousel_layout, parent, attachToParent);
    }

    public BannerItem getItem() {
        return item;
    }

    public void setItem(BannerItem item) {
        this.item = item;
        invalidateAll();
    }

    public BrandClickHandler getHandler() {
        return handler;
    }

    /**
     * No rebind, because only the tap listener reads handler.
     */
    public void setHandler(BrandClickHandler handler) {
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

    /**
     * With a null item nothing is loaded, and brandImage keeps the last image it showed.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        if (item != null) {
            ImageLoader.loadImage(brandImage, item.getImgUrl(), null);
        }
    }

    /**
     * No observed fields, so field changes never request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
