/*
 * Holds the address bottom sheet's two views: the new-address entry and the container for the
 * address list. Both are found by id on a root view inflated directly.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.marvel.orobaCenter.R;

/** Binding of bottom_sheet_address, the checkout's address sheet. */
public class BottomSheetAddressBinding extends PlainBinding {
    public final View newAddressLayout;
    public final LinearLayout addressListContainer;

    /**
     * Private, so inflate is the only way to build one; the binding component is null.
     */
    private BottomSheetAddressBinding(View root) {
        super(null, root);
        newAddressLayout = root.findViewById(R.id.newAddressLayout);
        addressListContainer = root.findViewById(R.id.addressListContainer);
    }

    public static BottomSheetAddressBinding inflate(LayoutInflater inflater) {
        return new BottomSheetAddressBinding(inflater.inflate(R.layout.bottom_sheet_address, null, false));
    }
}
