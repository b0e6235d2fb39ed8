/*
 * Wraps a layout of two TextViews, heading and value, under a LinearLayout root. mapBindings puts
 * the root in slot 0 and the two ids in slots 1 and 2. The constructor then gives the text views
 * to the base class and keeps the root here. With no bound values, the dirty flag only tracks
 * whether a pass has run since the last invalidateAll().
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

/**
 * A heading and value pair with no variables. executeBindings() only clears dirty, and nothing here writes their
 * text.
 */
public class KeyValueBinding extends KeyValueBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.heading, 1);
        viewsWithIds.put(R.id.value, 2);
    }

    // views
    private final android.widget.LinearLayout container;
    // dirty flag
    private long dirty = -1;

    public KeyValueBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 plus heading and value at 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private KeyValueBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        // The root is kept in a private field because the base class receives only the two text
        // views.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Sets dirty to 0x1, so hasPendingBindings() reports pending work until the next executeBindings() pass clears it.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = 0;
        }
    }

/**
 * True from the -1 start value, and again after each invalidateAll(), until executeBindings()
 * zeroes dirty.
 */
@Override
public boolean hasPendingBindings() {
        synchronized (this) {
        if (dirty != 0) {
        return true;
        }
        }
        return false;
        }

public void invalidateAll() {
        synchronized (this) {
        dirty = 0x1L;
        }
        requestRebind();
        }



}
