/*
 * Setting data marks the binding dirty and asks ViewDataBinding for a rebind. executeBindings then
 * writes the category name. The tap listener registered in the constructor reads data and handler
 * when the row is clicked, so the handler can be set before or after the data.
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
import lorvilia.opencart.mobikul.models.CategoryItem;

/**
 * Binding of left_nav_item, one category of the drawer. Writing data shows its name (the adapter
 * loads the icon); a tap on the row goes to handler with the category.
 */
public class LeftNavBinding extends ViewDataBinding {
    public final LinearLayout leftNavLl;
    public final ImageView image;
    public final TextView name;

    private CategoryItem data;
    private CategoryItemClickHandler handler;

    /**
     * Pending-rebind flag, read and written only inside synchronized(this).
     */
    private boolean dirty;

    public LeftNavBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        leftNavLl = root.findViewById(R.id.left_nav_ll);
        image = root.findViewById(R.id.image);
        name = root.findViewById(R.id.left_nav_name);
        // Ignores taps until both handler and data are non-null; the fields are read on each
        // click, not captured at construction.
        leftNavLl.setOnClickListener(v -> {
            if (handler != null && data != null) {
                handler.openCategory(v, data);
            }
        });
        // Tags the root with this binding so that it can be found again from the view.
        setRootTag(root);
    }

    public static LeftNavBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.left_nav_item, null, false);
    }

    public CategoryItem getData() {
        return data;
    }

    public void setData(CategoryItem data) {
        this.data = data;
        // Schedules the rebind instead of writing the name now.
        invalidateAll();
    }

    public CategoryItemClickHandler getHandler() {
        return handler;
    }

    public void setHandler(CategoryItemClickHandler handler) {
        // The handler is not drawn, so it needs no invalidate.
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
            // Cleared before the write, so a setData that arrives during it still gets a rebind.
            dirty = false;
        }
        // Null data leaves the previous name in place, and only the name is written; image is not
        // touched here.
        if (data != null) {
            name.setText(data.getName());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are observed, so there is never a field change to report.
        return false;
    }
}
