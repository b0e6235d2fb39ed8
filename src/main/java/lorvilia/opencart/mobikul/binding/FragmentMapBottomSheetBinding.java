/*
 * Finds the confirm and cancel buttons by id once at construction and exposes them as final
 * fields; what the buttons do is left to the caller.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/** Binding of fragment_map_bottom_sheet: the map fragment, confirm and cancel. */
public class FragmentMapBottomSheetBinding extends PlainBinding {
    public final View confirmButton;
    public final View cancelButton;

    public FragmentMapBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        confirmButton = root.findViewById(R.id.confirmButton);
        cancelButton = root.findViewById(R.id.cancelButton);
    }
}
