package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binds a CategoryMenu item to one TextView and forwards clicks on it to an ItemClickBinder. Bit
 * 0x4 is set by w() for the first full bind, and j() rebinds the text when 0x4 or 0x2 is pending.
 */
public class ClickableTextBinding extends ClickableTextBaseBinding implements lorvilia.opencart.mobikul.generated.callback.ClickListener.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.f_2 includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    private final android.view.View.OnClickListener clickCallback;

    public ClickableTextBinding(androidx.databinding.d_2 bindingComponent, View root) {
        // The count 1 is the size of the bindings array, and index 0 is the TextView passed to the
        // base class.
        this(bindingComponent, root, ViewDataBinding.z(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private ClickableTextBinding(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[0]
        );
        this.nameText.setTag(null);
        J(root);
        // listeners
        clickCallback = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 1);
        w();
    }

    @Override
    protected boolean A(int localFieldId, Object object, int fieldId) {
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
    protected void j() {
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



        // Example: after w(), dirtyFlags is 0x4, and 0x4 & 0x6 is nonzero, so the text is also
        // bound on the first pass. A null item sets the text to null.
        if ((dirtyFlags & 0x6L) != 0) {


                if (item1 != null) {
                    // read item1.name
                    item1Name = item1.getCategoryName();
                }
        }
        // The listener is attached only on a pass that carries 0x4, so once per w() rather than on
        // every item change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.nameText.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.i.e_2.c(this.nameText, item1Name);
        }
    }




    // dirty flag
    private long dirty = -1;

    @Override
    public boolean u() {
        synchronized (this) {
            // True while any bit is pending, including the -1 start value before w() runs.
            if (dirty != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void w() {
        synchronized (this) {
                dirty = 0x4L;
        }
        E();
    }
}
