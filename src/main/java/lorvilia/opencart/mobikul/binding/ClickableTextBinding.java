package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binds a CategoryMenu item to one TextView and forwards clicks on it to an ItemClickBinder. Bit
 * 0x4 is set by invalidateAll() for the first full bind, and executeBindings() rebinds the text when 0x4 or 0x2 is pending.
 */
public class ClickableTextBinding extends ClickableTextBaseBinding implements lorvilia.opencart.mobikul.generated.callback.ClickListener.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    private final android.view.View.OnClickListener clickCallback;

    public ClickableTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 1 is the size of the bindings array, and index 0 is the TextView passed to the
        // base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private ClickableTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[0]
        );
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item1Handler != null
        boolean item1HandlerJavaLangObjectNull = false;
        // item1Handler
        lorvilia.opencart.mobikul.actions.ItemClickBinder item1Handler = handler;
        // item1
        lorvilia.opencart.mobikul.models.CategoryMenu item1 = item;



        // With no handler the click is dropped. A null item is passed to bindClick as it is.
        item1HandlerJavaLangObjectNull = (item1Handler) != (null);
        if (item1HandlerJavaLangObjectNull) {

            item1Handler.bindClick(callbackArg_0, item1);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setter that runs during the pass sets its bit again
        // and is picked up on the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = dirty;
            dirty = 0;
        }
        // localize variables for thread safety
        // item1Name
        java.lang.String item1Name = null;
        // item1
        lorvilia.opencart.mobikul.models.CategoryMenu item1 = item;



        // Example: after invalidateAll(), dirtyFlags is 0x4, and 0x4 & 0x6 is nonzero, so the text is also
        // bound on the first pass. A null item sets the text to null.
        if ((dirtyFlags & 0x6L) != 0) {


                if (item1 != null) {
                    // read item1.name
                    item1Name = item1.getCategoryName();
                }
        }
        // The listener is attached only on a pass that carries 0x4, so once per invalidateAll() rather than on
        // every item change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.nameText.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, item1Name);
        }
    }




    // dirty flag
    private long dirty = -1;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including the -1 start value before invalidateAll() runs.
            if (dirty != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirty = 0x4L;
        }
        requestRebind();
    }
}
