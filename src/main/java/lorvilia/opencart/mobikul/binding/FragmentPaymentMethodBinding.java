/*
 * Looks up the payment-method screen's views by id, once, from the given root and keeps them in
 * public final fields. Four more fields point at views that other fields already hold. Setting the
 * view model wires the place-order and back buttons to it, and setting null removes both
 * listeners.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.PaymentMethodViewModel;

/** Binding of fragment_payment_method: continue and back go to the view model. */
public class FragmentPaymentMethodBinding extends PlainBinding {
    public final View termsTitle, emptyText, errorLayout, placeOrderButton, backButton, touchView;
    public final CheckBox termsCheckBox;
    public final TextView messageText;
    public final ViewGroup paymentMethodContainer;
    public final View lnrFrm4, viewTap3, imgTap4, txtTap4;
    private PaymentMethodViewModel viewModel;

    public FragmentPaymentMethodBinding(View root) {
        // No DataBindingComponent is passed, so every view comes from the findViewById calls
        // below.
        super(null, root);
        termsTitle = root.findViewById(R.id.termsTitle);
        emptyText = root.findViewById(R.id.emptyText);
        errorLayout = root.findViewById(R.id.errorLayout);
        placeOrderButton = root.findViewById(R.id.placeOrderButton);
        backButton = root.findViewById(R.id.backButton);
        touchView = root.findViewById(R.id.touchView);
        termsCheckBox = root.findViewById(R.id.termsCheckBox);
        messageText = root.findViewById(R.id.messageText);
        paymentMethodContainer = root.findViewById(R.id.paymentMethodContainer);
        // The four alias fields reuse views already found instead of searching again, so viewTap3
        // is the very CheckBox object held by termsCheckBox, and imgTap4 is backButton.
        lnrFrm4 = paymentMethodContainer;
        viewTap3 = termsCheckBox;
        imgTap4 = backButton;
        txtTap4 = placeOrderButton;
    }

    public PaymentMethodViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PaymentMethodViewModel viewModel) {
        this.viewModel = viewModel;
        // The method reference is bound to this viewModel instance, so switching view models needs
        // another call here; null clears the listener rather than leaving the old one active.
        placeOrderButton.setOnClickListener(viewModel == null ? null : viewModel::onClickedContinue);
        backButton.setOnClickListener(viewModel == null ? null : viewModel::onPervious);
    }
}
