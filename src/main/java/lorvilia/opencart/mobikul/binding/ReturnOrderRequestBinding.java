/*
 * Fills the return-request form straight from a ReturnOrderRequest and routes the submit tap to a
 * listener, with no rebind cycle: setRequest writes the fields at once, in the calling thread.
 * Edits the user makes go only into the views, and request keeps the values it was given.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.ReturnReasonListener;
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest;

/** Binding of activity_return_order_request: the return form, filled from the request; submit goes to the listener. */
public class ReturnOrderRequestBinding extends PlainBinding {
    public final View toolbarContainer;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText email;
    public final EditText telephone;
    public final EditText orderId;
    public final TextView dateField;
    public final View dateButton;
    public final EditText productName;
    public final EditText productModel;
    public final EditText quantity;
    public final Spinner reason;
    public final RadioButton openedYes;
    public final EditText comment;
    public final View submitButton;
    /**
     * Kept only so getRequest can hand it back; nothing here writes the form's edits into it.
     */
    private ReturnOrderRequest request;
    private ReturnReasonListener listener;

    public ReturnOrderRequestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Views are found by id once; submitButton must exist, since its listener is set at once.
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        firstName = root.findViewById(R.id.firstName);
        lastName = root.findViewById(R.id.lastName);
        email = root.findViewById(R.id.email);
        telephone = root.findViewById(R.id.telephone);
        orderId = root.findViewById(R.id.orderId);
        dateField = root.findViewById(R.id.dateField);
        dateButton = root.findViewById(R.id.dateButton);
        productName = root.findViewById(R.id.productName);
        productModel = root.findViewById(R.id.productModel);
        quantity = root.findViewById(R.id.quantity);
        reason = root.findViewById(R.id.reason);
        openedYes = root.findViewById(R.id.openedYes);
        comment = root.findViewById(R.id.comment);
        submitButton = root.findViewById(R.id.submitButton);
        // listener is read at tap time and may be set later; onSubmit receives only the tapped
        // view, not the request.
        submitButton.setOnClickListener(v -> {
            if (listener != null) listener.onSubmit(v);
        });
    }

    public ReturnOrderRequest getRequest() {
        return request;
    }

    /**
     * request must not be null, as each getter is called on it at once. Reason, opened and comment
     * are not filled here, and dateButton gets no listener in this binding.
     */
    public void setRequest(ReturnOrderRequest request) {
        this.request = request;
        firstName.setText(request.getFirstname());
        lastName.setText(request.getLastname());
        email.setText(request.getEmail());
        telephone.setText(request.getTelephone());
        orderId.setText(request.getOrderId());
        dateField.setText(request.getDateOrdered());
        productName.setText(request.getProduct());
        productModel.setText(request.getModel());
        quantity.setText(request.getQuantity());
    }

    public ReturnReasonListener getListener() {
        return listener;
    }

    public void setListener(ReturnReasonListener listener) {
        this.listener = listener;
    }
}
