/*
 * Binds one address-book row. setData stores the address and marks the row dirty, and the next
 * bind pass writes its text into addressText. The edit and delete buttons forward each tap, with
 * the row's current data, to whatever handler is set; with no handler the tap does nothing.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.AddressActions;
import lorvilia.opencart.mobikul.models.AddressSelection;

/** Binding of address_book_item, a row of the address book: the address's text, edit and delete. */
public class AddressBookItemBinding extends PlainBinding {
    public final TextView addressText;
    public final View editButton;
    public final View deleteButton;
    private AddressSelection data;
    private AddressActions handler;
    /**
     * Starts true so the first bind pass writes the text even before setData is called.
     */
    private boolean dirty = true;

    public AddressBookItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        addressText = root.findViewById(R.id.addressText);
        editButton = root.findViewById(R.id.editButton);
        deleteButton = root.findViewById(R.id.deleteButton);
        // Both listeners read handler and data at tap time, so setting either after construction
        // takes effect without a rebind.
        editButton.setOnClickListener(v -> {
            if (handler != null) handler.editAddress(v, data);
        });
        deleteButton.setOnClickListener(v -> {
            if (handler != null) handler.deleteAddress(v, data);
        });
    }

    public static AddressBookItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.address_book_item, parent, attachToParent);
    }

    public void setData(AddressSelection data) {
        this.data = data;
        dirty = true;
        requestRebind();
    }

    /**
     * Unlike setData, this neither marks the row dirty nor requests a rebind, because no view
     * shows the handler.
     */
    public void setHandler(AddressActions handler) {
        this.handler = handler;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        if (dirty) TextViewBindingAdapter.setText(addressText, data == null ? null : data.getValueText());
        // Cleared after the write, so a later bind pass with no new data leaves the text alone.
        dirty = false;
    }
}
