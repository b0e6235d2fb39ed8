/*
 * Shows one category tile. setItem stores a CategoryTile and schedules a rebind that writes its
 * name, paints the image view's background with the tile's dominant icon colour and loads its
 * picture. Taps land on the lnr_cats layout and go, with the current item, to the CategoryOpener
 * set by setHandler. A dirty flag under the binding's lock marks a pending rebind.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.CategoryOpener;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.image.ThemeViewStyler;
import lorvilia.opencart.mobikul.models.CategoryTile;

/**
 * Binding of category_tile, one category of the categories tab. Writing item shows its picture on
 * its icon colour and its name; a tap goes to handler with the item.
 */
public class CategoryItemBinding extends ViewDataBinding {
    public final RelativeLayout lnrCats;
    public final ImageView image;
    public final TextView name;

    private CategoryTile item;
    private CategoryOpener handler;

    private boolean dirty;

    public CategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        lnrCats = root.findViewById(R.id.lnr_cats);
        image = root.findViewById(R.id.category_tile_image);
        name = root.findViewById(R.id.category_tile_name);
        // lnr_cats must exist in category_tile, or this line throws NullPointerException. Handler
        // and item are read on each tap, and a null in either makes the tap do nothing.
        lnrCats.setOnClickListener(v -> {
            if (handler != null && item != null) handler.openCategory(v, item);
        });
        setRootTag(root);
    }

    public static CategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.category_tile, root, attachToRoot);
    }

    public CategoryTile getItem() {
        return item;
    }

    public void setItem(CategoryTile item) {
        this.item = item;
        invalidateAll();
    }

    public CategoryOpener getHandler() {
        return handler;
    }

    /**
     * Stored only, with no rebind, since the listener reads it at tap time.
     */
    public void setHandler(CategoryOpener handler) {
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
        // A null item skips all three writes, so the name, colour and picture keep their previous
        // values.
        if (item == null) return;
        name.setText(item.getName());
        // The background colour is set on the image view itself, so it shows behind any
        // transparent parts of the loaded picture.
        ThemeViewStyler.setViewBackgroundColor(image, item.getDominantColorIcon());
        ImageLoader.loadImage(image, item.getImage(), null);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
