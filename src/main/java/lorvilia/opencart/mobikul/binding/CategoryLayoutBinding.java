/*
 * Holds the three views of one category cell and redraws them from a CategoryItem through the data
 * binding rebind cycle. setCategory marks the binding dirty under its own lock and asks for a
 * rebind, and executeBindings later clears the flag and writes the name and image. The click
 * listener is installed once in the constructor and reads handler and category only when tapped.
 * Both can therefore be set or replaced at any time after construction without touching the view.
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
 * Binding of category_layout, one category of the home strip. Writing category shows its name and
 * image; a tap on the cell goes to handler with the category. type is kept for the adapter, which
 * sizes the cell itself.
 */
public class CategoryLayoutBinding extends ViewDataBinding {
    public final LinearLayout categoryLayout;
    public final ImageView subCategoryImage;
    public final TextView subcategoryTxt;

    private CategoryItem category;
    private Integer type;
    private CategoryItemClickHandler handler;

    private boolean dirty;

    public CategoryLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        categoryLayout = root.findViewById(R.id.category_layout);
        subCategoryImage = root.findViewById(R.id.sub_category_image);
        subcategoryTxt = root.findViewById(R.id.subcategory_txt);
        // The listener checks both fields at tap time, so a tap before setCategory or setHandler
        // is ignored rather than passing a null on.
        categoryLayout.setOnClickListener(v -> {
            if (handler != null && category != null) {
                handler.openCategory(v, category);
            }
        });
        setRootTag(root);
    }

    /**
     * Inflates with no parent and no attachment; the caller must add the returned root to a
     * container itself.
     */
    public static CategoryLayoutBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.category_layout, null, false);
    }

    public CategoryItem getCategory() {
        return category;
    }

    public void setCategory(CategoryItem category) {
        this.category = category;
        invalidateAll();
    }

    public Integer getType() {
        return type;
    }

    /**
     * Unlike setCategory, storing the type asks for no rebind, since no view here depends on it.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public CategoryItemClickHandler getHandler() {
        return handler;
    }

    /**
     * No rebind is needed: the click listener reads the handler when the tap happens.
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
        // The flag is cleared before the views are written, so a setCategory arriving during the
        // write marks the binding dirty again and gets its own pass.
        synchronized (this) {
            dirty = false;
        }
        // With no category, the views keep whatever they last showed.
        if (category != null) {
            subcategoryTxt.setText(category.getName());
            ImageLoader.loadImage(subCategoryImage, category.getImage(), null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification ever leads to a rebind
        // here.
        return false;
    }
}
