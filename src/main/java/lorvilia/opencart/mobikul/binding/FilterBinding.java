/*
 * Exposes close, clear, apply and the container for the filter rows, all found by id once at
 * construction. It binds no variables, so the dialog code wires the buttons and adds the rows
 * itself.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/** Binding of filter_dialog (the category list's filter dialog). */
public class FilterBinding extends PlainBinding {
    public final View closeButton;
    public final View clearButton;
    public final View applyButton;
    public final LinearLayout filterContainer;

    public FilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        closeButton = root.findViewById(R.id.close_button);
        clearButton = root.findViewById(R.id.clear_button);
        applyButton = root.findViewById(R.id.apply_button);
        filterContainer = root.findViewById(R.id.filter_container);
    }

    /**
     * Created with no parent; the caller places the returned root.
     */
    public static FilterBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.filter_dialog, null, false);
    }
}
