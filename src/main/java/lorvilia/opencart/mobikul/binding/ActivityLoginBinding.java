/*
 * Keeps the login form's e-mail and password fields in step with a LoginViewModel in both
 * directions. Text the user types goes straight to the model through the field writers. A model
 * notification for either property marks the binding dirty and asks for a rebind, and
 * executeBindings then copies the model's values into any field that differs. setViewModel moves
 * the callback from the old model to the new one and binds at once.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.models.LoginViewModel;

/**
 * Binding of activity_login: the e-mail and password fields are bound both ways to the
 * LoginViewModel's username and password (typing updates the model, a model change that notifies
 * its property id updates the field).
 */
public class ActivityLoginBinding extends ViewDataBinding {
    /** The property ids LoginViewModel notifies. */
    private static final int BR_USERNAME = 55;
    private static final int BR_PASSWORD = 38;

    public final ImageView back;
    public final TextView loginTitle;
    public final EditText username;
    public final EditText password;
    public final TextView forgotPassword;
    public final Button loginButton;
    public final Button signupButton;

    private LoginViewModel viewModel;
    private boolean dirty;

    private final Observable.OnPropertyChangedCallback modelCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only these two ids cause a rebind; notifications for any other property of the model
            // are ignored.
            if (propertyId == BR_USERNAME || propertyId == BR_PASSWORD) {
                dirty = true;
                requestRebind();
            }
        }
    };

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        back = root.findViewById(R.id.back);
        loginTitle = root.findViewById(R.id.login_title);
        username = root.findViewById(R.id.username);
        password = root.findViewById(R.id.password);
        forgotPassword = root.findViewById(R.id.forgot_password);
        loginButton = root.findViewById(R.id.login_button);
        signupButton = root.findViewById(R.id.signup_button);
        // The writer updates the model only when the text differs, so the setText done by
        // executeBindings doesn't bounce the same value back as a new notification and rebind.
        TextFieldWriter.write(username, text -> {
            if (viewModel != null && !text.equals(viewModel.getUsername())) {
                viewModel.setUsername(text);
            }
        });
        TextFieldWriter.write(password, text -> {
            if (viewModel != null && !text.equals(viewModel.getPassword())) {
                viewModel.setPassword(text);
            }
        });
        // Tags root so DataBindingUtil can find this binding from the view.
        setRootTag(root);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root is returned unattached.
        return DataBindingUtil.inflate(inflater, R.layout.activity_login, null, false);
    }

    public LoginViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(LoginViewModel viewModel) {
        // Unhooks the old model so its later changes no longer touch these fields.
        if (this.viewModel != null) {
            this.viewModel.removeOnPropertyChangedCallback(modelCallback);
        }
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(modelCallback);
        }
        dirty = true;
        // Binds right away instead of waiting for the next frame, so the fields show the new
        // model's values on return; a null model leaves the fields as they were.
        executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        // Unlike setViewModel, this only schedules the bind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    /** Copies the model's values into the fields that differ. */
    @Override
    protected void executeBindings() {
        // Cleared first, so a notification that arrives while binding marks the binding dirty
        // again.
        dirty = false;
        if (viewModel == null) {
            return;
        }
        // Comparing first avoids a setText that would reset the text and its cursor while the user
        // types.
        if (!username.getText().toString().equals(viewModel.getUsername())) {
            username.setText(viewModel.getUsername());
        }
        if (!password.getText().toString().equals(viewModel.getPassword())) {
            password.setText(viewModel.getPassword());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed through the base class; model changes arrive through
        // modelCallback instead.
        return false;
    }
}
