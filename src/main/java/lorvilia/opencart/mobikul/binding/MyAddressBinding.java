/*
 * Looks up the saved-address screen's progress bar, address container, address RecyclerView and
 * add button by id from the given root.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/** Binding of fragment_dashboard_my_address: the progress bar, and the address list with its add button. */
public class MyAddressBinding extends PlainBinding {
    public final View progressBar;
    public final View addressContainer;
    public final RecyclerView addressList;
    public final View addAddressButton;

    /**
     * The RecyclerView gets no adapter or layout manager here, so whoever owns this binding
     * supplies them.
     */
    public MyAddressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        progressBar = root.findViewById(R.id.progressBar);
        addressContainer = root.findViewById(R.id.addressContainer);
        addressList = root.findViewById(R.id.addressList);
        addAddressButton = root.findViewById(R.id.addAddressButton);
    }
}
