/*
 * Looks up a guest address form by id from the given root: seven text fields, country and zone
 * spinners, and a continue button. setHandler hands each text field, with the matching handler
 * setter, to TextFieldWriter. setPresenter wires the continue button to the presenter. The two
 * setters touch different views and can be called in either order.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.ShippingAddressPresenter;
import lorvilia.opencart.mobikul.handlers.CheckoutStateHelper;

/** Binding of fragment_guest_shipping_address: the address fields write to the handler as they are typed; continue goes to the presenter. */
public class GuestShippingAddressBinding extends PlainBinding {
    /**
     * Only these seven EditTexts are linked to the handler; the country and zone spinners get no
     * writer here.
     */
    public final EditText firstNameField, lastNameField, companyField, address1Field, address2Field, cityField, postcodeField;
    public final Spinner countrySpinner, zoneSpinner;
    public final View continueButton;
    /**
     * Shared with the subclass, whose getStateHelper and setStateHelper read and write this same
     * field.
     */
    private CheckoutStateHelper handler;
    private ShippingAddressPresenter presenter;

    public GuestShippingAddressBinding(View root) {
        super(null, root);
        firstNameField = root.findViewById(R.id.firstNameField);
        lastNameField = root.findViewById(R.id.lastNameField);
        companyField = root.findViewById(R.id.companyField);
        address1Field = root.findViewById(R.id.address1Field);
        address2Field = root.findViewById(R.id.address2Field);
        cityField = root.findViewById(R.id.cityField);
        postcodeField = root.findViewById(R.id.postcodeField);
        countrySpinner = root.findViewById(R.id.countrySpinner);
        zoneSpinner = root.findViewById(R.id.zoneSpinner);
        continueButton = root.findViewById(R.id.continueButton);
    }

    public CheckoutStateHelper getHandler() {
        return handler;
    }

    /**
     * handler must not be null, because each bound method reference below throws
     * NullPointerException on a null receiver.
     */
    public void setHandler(CheckoutStateHelper handler) {
        this.handler = handler;
        TextFieldWriter.write(firstNameField, handler::setFirstName);
        TextFieldWriter.write(lastNameField, handler::setLastName);
        TextFieldWriter.write(companyField, handler::setCompany);
        TextFieldWriter.write(address1Field, handler::setAddress1);
        TextFieldWriter.write(address2Field, handler::setAddress2);
        TextFieldWriter.write(cityField, handler::setCity);
        TextFieldWriter.write(postcodeField, handler::setPostcode);
    }

    public ShippingAddressPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ShippingAddressPresenter presenter) {
        this.presenter = presenter;
        // Null clears the listener; the field is stored before the listener is replaced.
        continueButton.setOnClickListener(presenter == null ? null : presenter::onClickedContinue);
    }
}
