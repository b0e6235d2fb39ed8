/*
 * Finds the order confirmation screen's views by id. Its constructor takes only the root and
 * passes a null DataBindingComponent to the base. The four fields lnrFrm5, viewTap4, imgTap5 and
 * txtTap5 are second references to views already held, so code that reads either name reaches the
 * same view. setPresenter is its only behavior: it installs or clears the click listeners of the
 * place order and back buttons.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.CheckoutPresenter;

/** Binding of fragment_confirm_order: place order and back go to the presenter. */
public class FragmentConfirmOrderBinding extends PlainBinding {
    public final ViewGroup paymentAddressLayout, shippingAddressLayout, totalLayout;
    public final CheckBox confirmCheckBox;
    public final View confirmCheckBoxText, bankInstructionLayout, bankInstructionLabel, shippingMethodLabel, paymentMethodLabel;
    public final View placeOrderLayout, placeOrderButton, backButton;
    public final WebView bankInstructionWebView;
    public final TextView bankInstructionText, shippingMethodText, paymentMethodText;
    public final RecyclerView productRecyclerView;
    public final View lnrFrm5, viewTap4, imgTap5, txtTap5;

    public FragmentConfirmOrderBinding(View root) {
        super(null, root);
        paymentAddressLayout = root.findViewById(R.id.paymentAddressLayout);
        shippingAddressLayout = root.findViewById(R.id.shippingAddressLayout);
        totalLayout = root.findViewById(R.id.totalLayout);
        confirmCheckBox = root.findViewById(R.id.confirmCheckBox);
        confirmCheckBoxText = root.findViewById(R.id.confirmCheckBoxText);
        bankInstructionLayout = root.findViewById(R.id.bankInstructionLayout);
        bankInstructionLabel = root.findViewById(R.id.bankInstructionLabel);
        shippingMethodLabel = root.findViewById(R.id.shippingMethodLabel);
        paymentMethodLabel = root.findViewById(R.id.paymentMethodLabel);
        placeOrderLayout = root.findViewById(R.id.placeOrderLayout);
        placeOrderButton = root.findViewById(R.id.placeOrderButton);
        backButton = root.findViewById(R.id.backButton);
        bankInstructionWebView = root.findViewById(R.id.bankInstructionWebView);
        bankInstructionText = root.findViewById(R.id.bankInstructionText);
        shippingMethodText = root.findViewById(R.id.shippingMethodText);
        paymentMethodText = root.findViewById(R.id.paymentMethodText);
        productRecyclerView = root.findViewById(R.id.productRecyclerView);
        // These must follow the lookups they copy, because Java does not allow reading a final
        // field before it is assigned.
        lnrFrm5 = paymentAddressLayout;
        viewTap4 = shippingAddressLayout;
        imgTap5 = backButton;
        txtTap5 = placeOrderButton;
    }

    public void setPresenter(CheckoutPresenter presenter) {
        // Passing null removes both listeners, so taps do nothing. Passing another presenter
        // replaces the old listeners rather than adding to them, and each method reference keeps
        // the presenter that was given at that call.
        placeOrderButton.setOnClickListener(presenter == null ? null : presenter::onClickedContinue);
        backButton.setOnClickListener(presenter == null ? null : presenter::onPervious);
    }
}
