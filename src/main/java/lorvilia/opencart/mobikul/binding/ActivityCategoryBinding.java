/*
 * Holds the category screen's toolbar, fragment container and progress view, found once by id
 * under the root.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/** Binding of activity_category (CategoryActivity): toolbar, fragment container, progress view. */
public class ActivityCategoryBinding extends PlainBinding {
    public final Toolbar toolbar;
    public final FrameLayout categoryContainer;
    public final View progressView;

    /**
     * If an id belongs to a view of another type, the assignment throws ClassCastException here; a
     * missing id leaves the field null.
     */
    public ActivityCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        categoryContainer = root.findViewById(R.id.category_container);
        progressView = root.findViewById(R.id.progress_view);
    }
}
