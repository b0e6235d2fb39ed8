package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

/** Binding of activity_category (CategoryActivity): toolbar, fragment container, progress view. */
public class ActivityCategoryBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final FrameLayout categoryContainer;
    public final View progressView;

    public ActivityCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        categoryContainer = root.findViewById(R.id.category_container);
        progressView = root.findViewById(R.id.progress_view);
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
