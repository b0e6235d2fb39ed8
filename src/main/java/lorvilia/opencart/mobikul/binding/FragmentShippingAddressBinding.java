/*
 * Looks up the shipping-address screen's views by id from the given root or from a freshly
 * inflated layout. Four alias fields share views with the named ones. setPresenter only wires the
 * continue button and keeps no reference to the presenter, so there is no getter for it.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.AddressPresenter;

/** Binding of fragment_shipping_address; continue goes to the presenter. lnrFrm2 .. txtTap2 are the views shaken on opening. */
public class FragmentShippingAddressBinding extends PlainBinding {
    public final Spinner addressSpinner;
    public final CardView addressBookCard;
    public final LinearLayout changeAddressLayout;
    public final CheckBox primaryCheckBox;
    public final CheckBox secondaryCheckBox;
    public final LinearLayout addressContainer;
    public final View continueButton;
    /**
     * Each of these is the same object as a named field above: addressContainer,
     * changeAddressLayout, addressBookCard and continueButton, in that order.
     */
    public final View lnrFrm2, viewTap1, imgTap2, txtTap2;

    public FragmentShippingAddressBinding(View root) {
        super(null, root);
        addressSpinner = root.findViewById(R.id.addressSpinner);
        addressBookCard = root.findViewById(R.id.addressBookCard);
        changeAddressLayout = root.findViewById(R.id.changeAddressLayout);
        primaryCheckBox = root.findViewById(R.id.primaryCheckBox);
        secondaryCheckBox = root.findViewById(R.id.secondaryCheckBox);
        addressContainer = root.findViewById(R.id.addressContainer);
        continueButton = root.findViewById(R.id.continueButton);
        // Set after the lookups so they copy views that were already found.
        lnrFrm2 = addressContainer;
        viewTap1 = changeAddressLayout;
        imgTap2 = addressBookCard;
        txtTap2 = continueButton;
    }

    /**
     * Inflates fragment_shipping_address into parent, attaching it only when attachToParent is
     * true, and finds the views in the result.
     */
    public static FragmentShippingAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentShippingAddressBinding(inflater.inflate(R.layout.fragment_shipping_address, parent, attachToParent));
    }

    public void setPresenter(AddressPresenter presenter) {
        // The presenter is not stored, so only this listener keeps it; null removes the listener.
        continueButton.setOnClickListener(presenter == null ? null : presenter::onClickedContinue);
    }
}
