package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

/** Binding of activity_subcategory (Subcategory): the toolbar's container and the category picture. */
public class ActivitySubcategoryBinding extends ViewDataBinding {
    public final View toolbarContainer;
    public final ImageView categoryImage;

    public ActivitySubcategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarContainer = root.findViewById(R.id.toolbar_container);
        categoryImage = root.findViewById(R.id.category_image);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
