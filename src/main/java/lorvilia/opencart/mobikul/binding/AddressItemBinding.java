/*
 * Declares the address card's four views and its two variables, the address and the selection
 * handler, and leaves storing and binding them to the subclass. inflate builds the subclass
 * directly from the inflated layout. setAddressInfo and setHandler are alternate names that
 * forward to the abstract setters.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.AddressSelectionHandler;
import lorvilia.opencart.mobikul.models.AddressInfo;

/** An address card of the checkout's address sheet (layout address_item); AddressItemBindingImpl binds it. */
public abstract class AddressItemBinding extends ViewDataBinding {
    public final TextView titleText;
    public final LinearLayout container;
    public final LinearLayout addressItemLayout;
    public final TextView subtitleText;
    public final TextView detailText;
    protected AddressInfo mItem;
    protected AddressSelectionHandler mListener;

    protected AddressItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView titleText,
                                 LinearLayout container, TextView subtitleText, TextView detailText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        // container and addressItemLayout get the same view, so either name reaches the row.
        this.container = addressItemLayout = container;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    public static AddressItemBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the caller must attach the returned root view
        // itself.
        return new AddressItemBindingImpl(null, inflater.inflate(R.layout.address_item, null, false));
    }

    public abstract void setItem(AddressInfo item);

    public abstract void setListener(AddressSelectionHandler listener);

    public void setAddressInfo(AddressInfo item) {
        setItem(item);
    }

    public void setHandler(AddressSelectionHandler listener) {
        setListener(listener);
    }
}
