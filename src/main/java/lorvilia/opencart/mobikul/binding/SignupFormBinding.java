/*
 * Looks up every view of the sign-up layout once, in the constructor, and keeps each as a final
 * field for the screen to read and fill. The only behaviour is the submit button's listener,
 * attached in the constructor, which reads the handler and views fields at the moment of each tap.
 * setViews and setHandler only store references and start no binding pass, so they may be called
 * in either order and replaced later.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.SignupHandler;
import lorvilia.opencart.mobikul.forms.SignupFormViews;

/**
 * Binding of activity_create_account, the sign-up form. The submit button calls
 * handler.onSubmit(v, views) with the variables as set at tap time (nothing before both are set).
 */
public class SignupFormBinding extends PlainBinding {
    /**
     * Each view field is assigned once in the constructor and never changes. findViewById takes
     * its type from the field, so a view of another class under that id fails with a
     * ClassCastException during construction.
     */
    public final View progressBar;
    public final View contentLayout;
    public final View backButton;
    public final View registerTitle;
    public final ScrollView scrollView;
    public final View profileLayout;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText email;
    public final EditText telephone;
    public final EditText fax;
    public final EditText postcode;
    public final Spinner countrySpinner;
    public final View citySelector;
    public final Spinner zoneSpinner;
    public final EditText country;
    public final EditText address1;
    public final EditText address2;
    public final EditText addressDetails;
    public final TextInputLayout passwordLayout;
    public final EditText password;
    public final TextInputLayout confirmPasswordLayout;
    public final EditText confirmPassword;
    public final RadioGroup isSubscribed;
    public final RadioButton genderMale;
    public final RadioGroup groupId;
    public final RadioButton newsletterYes;
    public final CheckBox becomeSeller;
    public final View sellerLayout;
    public final CheckBox privacyPolicyCheck;
    public final TextView tAndC;
    public final Button submitButton;

    /**
     * Passed to onSubmit exactly as stored, null included. At tap time only handler is checked.
     */
    private SignupFormViews views;
    private SignupHandler handler;

    /**
     * The button under signup_submit must be in the layout, because the constructor attaches its
     * listener at once and would throw on a null button. The other views are only stored here.
     */
    public SignupFormBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        progressBar = root.findViewById(R.id.progress_bar);
        contentLayout = root.findViewById(R.id.content_layout);
        backButton = root.findViewById(R.id.back_button);
        registerTitle = root.findViewById(R.id.register_title);
        scrollView = root.findViewById(R.id.scroll_view);
        profileLayout = root.findViewById(R.id.profile_layout);
        firstName = root.findViewById(R.id.first_name);
        lastName = root.findViewById(R.id.last_name);
        email = root.findViewById(R.id.email);
        telephone = root.findViewById(R.id.telephone);
        fax = root.findViewById(R.id.fax);
        postcode = root.findViewById(R.id.postcode);
        countrySpinner = root.findViewById(R.id.country_spinner);
        citySelector = root.findViewById(R.id.city_selector);
        zoneSpinner = root.findViewById(R.id.zone_spinner);
        country = root.findViewById(R.id.country);
        address1 = root.findViewById(R.id.address1);
        address2 = root.findViewById(R.id.address2);
        addressDetails = root.findViewById(R.id.address_details);
        passwordLayout = root.findViewById(R.id.password_layout);
        password = root.findViewById(R.id.password);
        confirmPasswordLayout = root.findViewById(R.id.confirm_password_layout);
        confirmPassword = root.findViewById(R.id.confirm_password);
        isSubscribed = root.findViewById(R.id.is_subscribed);
        genderMale = root.findViewById(R.id.gender_male);
        groupId = root.findViewById(R.id.group_id);
        newsletterYes = root.findViewById(R.id.newsletter_yes);
        becomeSeller = root.findViewById(R.id.become_seller);
        sellerLayout = root.findViewById(R.id.seller_layout);
        privacyPolicyCheck = root.findViewById(R.id.privacy_policy_check);
        tAndC = root.findViewById(R.id.t_and_c);
        submitButton = root.findViewById(R.id.signup_submit);
        // The lambda reads the fields rather than capturing values, so a handler or views set
        // after construction is used by the next tap. While handler is null the tap is dropped.
        submitButton.setOnClickListener(v -> {
            if (handler != null) {
                handler.onSubmit(v, views);
            }
        });
    }

    /**
     * No parent is passed, so the root is returned unattached.
     */
    public static SignupFormBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_create_account, null, false);
    }

    public SignupFormViews getViews() {
        return views;
    }

    /**
     * Stores only. The new value reaches the handler on the next tap.
     */
    public void setViews(SignupFormViews views) {
        this.views = views;
    }

    public SignupHandler getHandler() {
        return handler;
    }

    /**
     * Stores only. No rebind is needed, because no view is bound from the handler.
     */
    public void setHandler(SignupHandler handler) {
        this.handler = handler;
    }
}
