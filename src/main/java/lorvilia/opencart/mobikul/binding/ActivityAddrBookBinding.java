/*
 * Looks up the address book screen's views once from its root and exposes them as fields; nothing
 * here binds data.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/** Binding of activity_addr_book: the toolbar, the progress bar, and the address list with its add button. */
public class ActivityAddrBookBinding extends PlainBinding {
    public final View toolbarLayout;
    public final View progressBar;
    public final View addressLayout;
    public final RecyclerView addressRecyclerView;

    /**
     * Each id is searched under root, and an id the inflated layout lacks leaves its field null.
     */
    public ActivityAddrBookBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbarLayout);
        progressBar = root.findViewById(R.id.progressBar);
        addressLayout = root.findViewById(R.id.addressLayout);
        addressRecyclerView = root.findViewById(R.id.addressRecyclerView);
    }
}
