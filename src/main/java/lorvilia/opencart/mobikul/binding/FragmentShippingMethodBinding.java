/*
 * Looks up the shipping-method screen's views by id from the given root. The consent checkbox is
 * held in two fields, and four alias fields share views with named ones. Setting the shipping
 * handler wires the proceed and back buttons to it and keeps it for the getter.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.CheckoutShippingHandler;

/** Binding of fragment_shipping_method: proceed and back go to the shipping handler; gdpr and gdprCheckBox are one box. */
public class FragmentShippingMethodBinding extends PlainBinding {
    public final CheckBox gdpr, gdprCheckBox;
    public final View proceedButton, backButton, addressExplicitText, scrollFab, errorLayout;
    public final EditText shippingComment;
    public final ViewGroup addressExpandableLayout;
    public final ScrollView shippingMethodScrollView;
    public final TextView toastTxt;
    public final View lnrFrm3, viewTap2, imgTap3, txtTap3;
    private CheckoutShippingHandler shippingMethodPresenter;

    public FragmentShippingMethodBinding(View root) {
        super(null, root);
        // The chained assignment makes gdpr and gdprCheckBox the same CheckBox, found once under
        // R.id.gdpr.
        gdpr = gdprCheckBox = root.findViewById(R.id.gdpr);
        proceedButton = root.findViewById(R.id.proceedButton);
        backButton = root.findViewById(R.id.backButton);
        addressExplicitText = root.findViewById(R.id.addressExplicitText);
        scrollFab = root.findViewById(R.id.scrollFab);
        errorLayout = root.findViewById(R.id.errorLayout);
        shippingComment = root.findViewById(R.id.shippingComment);
        addressExpandableLayout = root.findViewById(R.id.addressExpandableLayout);
        shippingMethodScrollView = root.findViewById(R.id.shippingMethodScrollView);
        toastTxt = root.findViewById(R.id.toastTxt);
        // These alias the expandable address layout, the comment field, and the back and proceed
        // buttons, so listeners set through either name land on the same view.
        lnrFrm3 = addressExpandableLayout;
        viewTap2 = shippingComment;
        imgTap3 = backButton;
        txtTap3 = proceedButton;
    }

    public CheckoutShippingHandler getShippingMethodPresenter() {
        return shippingMethodPresenter;
    }

    public void setShippingMethodPresenter(CheckoutShippingHandler presenter) {
        shippingMethodPresenter = presenter;
        // Bound to this presenter instance; null clears both listeners. The field is stored first,
        // so getShippingMethodPresenter already returns the new value when the listeners change.
        proceedButton.setOnClickListener(presenter == null ? null : presenter::onClickedContinue);
        backButton.setOnClickListener(presenter == null ? null : presenter::onPervious);
    }
}
