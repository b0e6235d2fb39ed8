/*
 * Holds the heading and value TextViews handed in by a subclass and passes the component, root and
 * local field count through to ViewDataBinding.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of KeyValueBinding: a heading and its value, no variables. */
public abstract class KeyValueBaseBinding extends ViewDataBinding {
    public final TextView heading;
    public final TextView value;

    protected KeyValueBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView heading, TextView value) {
        // localFieldCount comes from the subclass, and ViewDataBinding uses it to size its
        // observed-field slots.
        super(bindingComponent, root, localFieldCount);
        this.heading = heading;
        this.value = value;
    }
}
