/*
 * Holds the six text views of an order row, handed in by a subclass, together with the order and
 * the click handler. Only the getters are here; subclasses define how setItem and setHandler store
 * and apply their values.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lorvilia.opencart.mobikul.actions.OrderClickHandler;
import lorvilia.opencart.mobikul.models.OrderSummary;

/** Base of OrderListItemBinding, an order row: its six texts, the order and the click handler. */
public abstract class OrderListItemBaseBinding extends ViewDataBinding {
    public final TextView placedOnText;
    public final TextView orderIdText;
    public final TextView nameText;
    public final TextView totalProductsText;
    public final TextView statusText;
    public final TextView totalAmountText;
    /**
     * Protected so that subclass setters can assign them directly; the getters just return
     * whatever was last stored.
     */
    protected OrderSummary item;
    protected OrderClickHandler handler;

    protected OrderListItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView placedOnText, TextView orderIdText, TextView nameText, TextView totalProductsText,
            TextView statusText, TextView totalAmountText) {
        // localFieldCount is chosen by the subclass and sizes ViewDataBinding's observed-field
        // slots.
        super(bindingComponent, root, localFieldCount);
        this.placedOnText = placedOnText;
        this.orderIdText = orderIdText;
        this.nameText = nameText;
        this.totalProductsText = totalProductsText;
        this.statusText = statusText;
        this.totalAmountText = totalAmountText;
    }

    public OrderSummary getItem() {
        return item;
    }

    /**
     * Abstract, so each subclass decides whether storing an item also triggers a rebind.
     */
    public abstract void setItem(OrderSummary item);

    public OrderClickHandler getHandler() {
        return handler;
    }

    public abstract void setHandler(OrderClickHandler handler);
}
