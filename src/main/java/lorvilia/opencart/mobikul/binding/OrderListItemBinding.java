/*
 * Binds an order row with six TextViews and an action button inside a RelativeLayout root. setItem
 * sets bit 0x2 and requests a rebind, and executeBindings() then copies six strings from the
 * OrderSummary into the text views. A press on the button reaches onClick, which reads the current
 * handler and item and asks the handler to open the order's details. The setters and
 * executeBindings() exchange work through the dirty flag under the object's lock, so changes made
 * between passes merge into one pass.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Fills one order row from an OrderSummary and sends presses of the action button to an
 * OrderClickHandler. Bits: 0x1 is the handler, 0x2 the item, and 0x4 the first bind from invalidateAll().
 */
public class OrderListItemBinding extends OrderListItemBaseBinding implements lorvilia.opencart.mobikul.generated.callback.ClickListener.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    private final android.widget.RelativeLayout relativeLayout;
    private final androidx.appcompat.widget.AppCompatButton actionButton;
    /**
     * Wraps this object with source id 1. There is only one callback, so onClick does not look at
     * sourceId.
     */
    private final android.view.View.OnClickListener clickCallback;

    public OrderListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0, the button at 2 and the six text views in the rest. No id
        // map is given, so mapBindings finds every slot from the layout itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private OrderListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
        );
        this.placedOnText.setTag(null);
        this.relativeLayout = (android.widget.RelativeLayout) bindings[0];
        this.relativeLayout.setTag(null);
        // The button and the root are kept in private fields because the base class receives only
        // the text views.
        this.actionButton = (androidx.appcompat.widget.AppCompatButton) bindings[2];
        this.actionButton.setTag(null);
        this.orderIdText.setTag(null);
        this.nameText.setTag(null);
        this.totalProductsText.setTag(null);
        this.statusText.setTag(null);
        this.totalAmountText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 1);
        // Sets dirty to 0x4, so the first pass both fills the texts and attaches the button's
        // listener.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(lorvilia.opencart.mobikul.models.OrderSummary Item) {
        this.item = Item;
        synchronized (this) {
            // ORed rather than assigned, so a setItem right after construction leaves 0x6 and one
            // pass handles both.
            dirty |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setHandler(lorvilia.opencart.mobikul.actions.OrderClickHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            // The handler bit alone causes no view work in executeBindings(). onClick reads the handler at the
            // moment of the press.
            dirty |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // item
        lorvilia.opencart.mobikul.models.OrderSummary item = this.item;
        // handler
        lorvilia.opencart.mobikul.actions.OrderClickHandler handler = this.handler;



        // A null handler makes the press do nothing. A null item is still passed to
        // openOrderDetails as it is.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            handler.openOrderDetails(item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing dirty in one locked step means a setter that runs during this pass
        // sets fresh bits and gets its own later pass.
        synchronized (this) {
            dirtyFlags = dirty;
            dirty = 0;
        }
        // localize variables for thread safety
        // itemStatus
        java.lang.String itemStatus = null;
        // itemName
        java.lang.String itemName = null;
        // itemOrderIdLabel
        java.lang.String itemOrderIdLabel = null;
        // itemTotalAmountLabel
        java.lang.String itemTotalAmountLabel = null;
        // item
        lorvilia.opencart.mobikul.models.OrderSummary item = this.item;
        // itemTotalProductsLabel
        java.lang.String itemTotalProductsLabel = null;
        // itemPlacedOn
        java.lang.String itemPlacedOn = null;



        // Example: setItem on a bound row gives dirtyFlags 0x2, and 0x2 & 0x6 is 2, so the six
        // strings are read. With a null item they all stay null, and each text view is set to
        // null.
        if ((dirtyFlags & 0x6L) != 0) {


                if (item != null) {
                    // read item.orderIdLabel
                    itemOrderIdLabel = item.getOrderIdLabel();
                    // read item.status
                    itemStatus = item.getStatus();
                    // read item.totalAmountLabel
                    itemTotalAmountLabel = item.getTotalAmountLabel();
                    // read item.placedOn
                    itemPlacedOn = item.getPlacedOn();
                    // read item.totalProductsLabel
                    itemTotalProductsLabel = item.getTotalProductsLabel();
                    // read item.name
                    itemName = item.getName();
                }
        }
        // Example: the 0x2 pass from setItem gives 0x2 & 0x4 = 0, so the listener is not attached
        // again.
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the button, not the whole row, gets the listener, and only once per invalidateAll().
            this.actionButton.setOnClickListener(clickCallback);
        }
        // The same mask as the read above, so a text is written only in a pass that also read the
        // item.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.placedOnText, itemPlacedOn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderIdText, itemOrderIdLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalProductsText, itemTotalProductsLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, itemStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalAmountText, itemTotalAmountLabel);
        }
    }




    // dirty flag
    private long dirty = -1;

    /**
     * dirty starts at -1, so this is true even before the constructor's invalidateAll() runs.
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

    /**
     * Assigns rather than ORs, which drops pending 0x1 and 0x2. The 0x4 pass still reads the
     * current item, and the handler is read at press time.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirty = 0x4L;
        }
        requestRebind();
    }
}
