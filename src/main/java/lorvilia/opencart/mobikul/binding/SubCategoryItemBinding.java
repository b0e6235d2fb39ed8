/*
 * Binds one CategoryItem to a cell with a name, an image and a clickable layout. The public
 * constructor finds the three views under this layout's ids, while the protected one takes them
 * already found. setItem stores the item and requests a pass, in which executeBindings sets the
 * name and loads the image through ImageLoader. handler is read only when the cell is tapped.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.CategoryItemClickHandler;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.CategoryItem;

/**
 * Binding of sub_category_item, one sub-category of a grid. Writing item shows its name and image;
 * a tap on the cell goes to handler with the item.
 */
public class SubCategoryItemBinding extends ViewDataBinding {
    public final LinearLayout subCategoryLayout;
    public final ImageView subCategoryImage;
    public final TextView subcategoryTxt;

    private CategoryItem item;
    private CategoryItemClickHandler handler;

    /**
     * Starts false, and neither constructor invalidates. Nothing is bound until setItem or
     * invalidateAll is called.
     */
    private boolean dirty;

    public SubCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, root.findViewById(R.id.sub_category_layout),
                root.findViewById(R.id.sub_category_image), root.findViewById(R.id.subcategory_txt));
    }

    /** The same cell in another layout, under that layout's ids (SearchCategoryItemBinding). */
    protected SubCategoryItemBinding(DataBindingComponent bindingComponent, View root, LinearLayout layout,
            ImageView image, TextView name) {
        // layout must not be null, because its click listener is attached right away. image and
        // name are only stored here and are first used in executeBindings.
        super(bindingComponent, root, 0);
        subCategoryLayout = layout;
        subCategoryImage = image;
        subcategoryTxt = name;
        // Reads both fields when the tap happens, so an item or handler set later is used. The tap
        // is dropped unless both are set.
        subCategoryLayout.setOnClickListener(v -> {
            if (handler != null && item != null) {
                handler.openCategory(v, item);
            }
        });
        setRootTag(root);
    }

    public static SubCategoryItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.sub_category_item, null, false);
    }

    public CategoryItem getItem() {
        return item;
    }

    /**
     * Every call invalidates, even with the same item. The name and image are therefore set again
     * and the image is reloaded on the next pass.
     */
    public void setItem(CategoryItem item) {
        this.item = item;
        invalidateAll();
    }

    public CategoryItemClickHandler getHandler() {
        return handler;
    }

    /**
     * Stores only. No rebind is needed, because nothing on screen depends on the handler.
     */
    public void setHandler(CategoryItemClickHandler handler) {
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
            // Cleared before item is read, so a setItem during the pass schedules another pass.
            dirty = false;
        }
        // A null item leaves the previous name and image in place.
        if (item != null) {
            subcategoryTxt.setText(item.getName());
            ImageLoader.loadImage(subCategoryImage, item.getImage(), null);
        }
    }

    /**
     * No observable fields are registered, so there are no field changes to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
