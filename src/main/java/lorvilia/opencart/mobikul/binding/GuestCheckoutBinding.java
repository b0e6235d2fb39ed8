/*
 * Extends the guest shipping-address form with e-mail, telephone and a same-or-new-address radio
 * group, all looked up from the given root after the parent's lookups. The state helper is the
 * parent's handler, so the getter and setter here reach the same field. Setting it links every
 * address field, then e-mail and telephone. The continue button is inherited and is wired either
 * here, to the checkout view model, or through the parent's setPresenter.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.CheckoutViewModel;
import lorvilia.opencart.mobikul.handlers.CheckoutStateHelper;

/** Binding of fragment_guest_checkout: the guest's billing form (the shipping address form's fields with e-mail and telephone) and where to ship. */
public class GuestCheckoutBinding extends GuestShippingAddressBinding {
    public final EditText emailField, telephoneField;
    public final RadioGroup radioGroup;
    public final RadioButton radioSameAddress, radioNewAddress;
    private CheckoutViewModel viewModel;

    public GuestCheckoutBinding(View root) {
        // The parent constructor runs first, so the address fields and continueButton are already
        // set when these lookups run.
        super(root);
        emailField = root.findViewById(R.id.emailField);
        telephoneField = root.findViewById(R.id.telephoneField);
        radioGroup = root.findViewById(R.id.radioGroup);
        radioSameAddress = root.findViewById(R.id.radioSameAddress);
        radioNewAddress = root.findViewById(R.id.radioNewAddress);
    }

    public static GuestCheckoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new GuestCheckoutBinding(inflater.inflate(R.layout.fragment_guest_checkout, parent, attachToParent));
    }

    public CheckoutStateHelper getStateHelper() {
        // Returns the handler field stored by the parent, so it is always what the last setHandler
        // or setStateHelper call stored.
        return getHandler();
    }

    public void setStateHelper(CheckoutStateHelper stateHelper) {
        // stateHelper must not be null: forming a bound method reference such as
        // stateHelper::setEmail, here or in setHandler, throws NullPointerException.
        setHandler(stateHelper);
        TextFieldWriter.write(emailField, stateHelper::setEmail);
        TextFieldWriter.write(telephoneField, stateHelper::setTelephone);
    }

    public CheckoutViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(CheckoutViewModel viewModel) {
        this.viewModel = viewModel;
        // The parent's setPresenter targets the same button, so whichever of the two setters runs
        // last decides where continue goes.
        continueButton.setOnClickListener(viewModel == null ? null : viewModel::onClickedContinue);
    }
}
