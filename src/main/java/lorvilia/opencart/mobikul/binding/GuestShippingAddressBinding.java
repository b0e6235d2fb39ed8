package lorvilia.opencart.mobikul.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.marvel.orobaCenter.R;

import java.util.function.Consumer;

import lorvilia.opencart.mobikul.actions.ShippingAddressPresenter;
import lorvilia.opencart.mobikul.handlers.CheckoutStateHelper;

/** Binding of fragment_guest_shipping_address: the address fields write to the handler as they are typed; continue goes to the presenter. */
public class GuestShippingAddressBinding extends PlainBinding {
    public final EditText firstNameField, lastNameField, companyField, address1Field, address2Field, cityField, postcodeField;
    public final Spinner countrySpinner, zoneSpinner;
    public final View continueButton;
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

    public void setHandler(CheckoutStateHelper handler) {
        this.handler = handler;
        write(firstNameField, handler::setFirstName);
        write(lastNameField, handler::setLastName);
        write(companyField, handler::setCompany);
        write(address1Field, handler::setAddress1);
        write(address2Field, handler::setAddress2);
        write(cityField, handler::setCity);
        write(postcodeField, handler::setPostcode);
    }

    public ShippingAddressPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ShippingAddressPresenter presenter) {
        this.presenter = presenter;
        continueButton.setOnClickListener(presenter == null ? null : presenter::onClickedContinue);
    }

    /** Two-way: every change of the field's text goes to setter. */
    protected static void write(EditText field, Consumer<String> setter) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.accept(s.toString());
            }
        });
    }
}
