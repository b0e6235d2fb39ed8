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

import lorvilia.opencart.mobikul.actions.CategoryClickHandler2;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.CategoryItem;

/**
 * Binding of search_category_item, one category of the search screen. Writing item shows its name
 * and image; a tap on the row goes to handler with the item.
 */
public class SearchCategoryItemBinding extends ViewDataBinding {
    public final View searchCategoryLayout;
    public final ImageView searchCategoryImage;
    public final TextView searchCategoryName;

    private CategoryItem item;
    private CategoryClickHandler2 handler;

    private boolean dirty;

    public SearchCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        searchCategoryLayout = root.findViewById(R.id.search_category_layout);
        searchCategoryImage = root.findViewById(R.id.search_category_image);
        searchCategoryName = root.findViewById(R.id.search_category_name);
        searchCategoryLayout.setOnClickListener(v -> {
            if (handler != null && item != null) {
                handler.openCategory(v, item);
            }
        });
        setRootTag(root);
    }

    public static SearchCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.search_category_item, parent, attachToParent);
    }

    public CategoryItem getItem() {
        return item;
    }

    public void setItem(CategoryItem item) {
        this.item = item;
        invalidateAll();
    }

    public CategoryClickHandler2 getHandler() {
        return handler;
    }

    public void setHandler(CategoryClickHandler2 handler) {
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
        if (item != null) {
            searchCategoryName.setText(item.getName());
            ImageLoader.loadImage(searchCategoryImage, item.getImage(), null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
