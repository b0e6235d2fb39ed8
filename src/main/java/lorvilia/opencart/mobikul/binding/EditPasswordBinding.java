/*
 * Looks up the toolbar, the two password fields and the submit button by id once and exposes them
 * as final fields. Comparing the two entries and handling the submit tap are left to whoever holds
 * the binding.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/** Binding of activity_edit_password: the toolbar, the new password and its confirmation, submit. */
public class EditPasswordBinding extends PlainBinding {
    public final View toolbar;
    public final EditText passwordField;
    public final EditText confirmPasswordField;
    public final View submitButton;

    public EditPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        passwordField = root.findViewById(R.id.password_field);
        confirmPasswordField = root.findViewById(R.id.confirm_password_field);
        submitButton = root.findViewById(R.id.submit_button);
    }

    /**
     * No parent is given, so the root gets no layout parameters from a container until the caller
     * adds it.
     */
    public static EditPasswordBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_edit_password, null, false);
    }
}
