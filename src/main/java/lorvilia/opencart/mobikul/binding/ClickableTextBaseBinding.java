package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lorvilia.opencart.mobikul.actions.ItemClickBinder;
import lorvilia.opencart.mobikul.models.CategoryMenu;

/**
 * Base of ClickableTextBinding: a category name that can be tapped. The Impl overrides no setter,
 * so the setters here store the value and bind again.
 */
public abstract class ClickableTextBaseBinding extends ViewDataBinding {
    public final TextView nameText;
    protected CategoryMenu item;
    protected ItemClickBinder handler;

    protected ClickableTextBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
    }

    public CategoryMenu getItem() {
        return item;
    }

    public void setItem(CategoryMenu item) {
        this.item = item;
        invalidateAll();
    }

    public ItemClickBinder getHandler() {
        return handler;
    }

    public void setHandler(ItemClickBinder handler) {
        this.handler = handler;
        invalidateAll();
    }
}
