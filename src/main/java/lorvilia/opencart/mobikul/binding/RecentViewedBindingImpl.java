package lorvilia.opencart.mobikul.binding;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.image.ThemeViewStyler;

/**
 * Styles the recent-viewed section from a Context. Bit 0x1 is set by setContext and bit 0x2 by
 * invalidateAll(), and executeBindings() acts on either.
 */
public class RecentViewedBindingImpl extends lorvilia.opencart.mobikul.binding.RecentViewedBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(com.marvel.orobaCenter.R.id.tv_showAll, 3);
        viewsWithIds.put(com.marvel.orobaCenter.R.id.showAll, 4);
        viewsWithIds.put(com.marvel.orobaCenter.R.id.recent_viewed, 5);
    }

    // dirty flag
    private long dirty = -1;

    public RecentViewedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the ids fill indices 2 to 5, and indices 0 and 1 hold the two LinearLayouts,
        // which have no id entry here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private RecentViewedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
        );
        this.container.setTag(null);
        this.recentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        synchronized (this) {
            // This ORs rather than assigns, so a pending 0x2 survives. The context is written
            // before the bit is set, so executeBindings() reads the new value.
            dirty |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = dirty;
            dirty = 0;
        }
        // localize variables for thread safety
        // context
        android.content.Context context = this.context;
        // Example: setContext before the first pass leaves dirtyFlags at 0x3, and one call to
        // styleViewAll covers both. A null context is passed on unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            ThemeViewStyler.styleViewAll(this.recentLayout, context, this.showAllText, this.showAllButton);
        }
    }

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
        // This assigns rather than ORs and drops a pending 0x1. executeBindings() still reads the current
        // context, because 0x2 alone passes the 0x3 mask.
        dirty = 0x2L;
        }
        requestRebind();
        }



}
