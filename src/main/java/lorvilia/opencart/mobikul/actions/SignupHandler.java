/*
 * Validates a customer sign-up form, sends it to the server, and then either asks for a four-digit
 * phone code or logs the new customer straight in. onSubmit builds the four Retrofit callbacks,
 * checks the fields in a fixed order and calls addCustomerCall. Its callback opens
 * showVerificationDialog when the response sets otp_status, and code verification chains to the
 * login call. A login response goes through saveLogin, which stores the session in
 * SharedPreferences and opens MainActivity when its status is "1". The binding, the location ids
 * and the email captured at submit are instance state shared by these steps, so setBinding and the
 * location setters must run before onSubmit.
 */
package lorvilia.opencart.mobikul.actions;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.view.PinView;
import com.marvel.orobaCenter.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import lorvilia.opencart.mobikul.MainActivity;
import lorvilia.opencart.mobikul.binding.SignupFormBinding;
import lorvilia.opencart.mobikul.forms.SignupFormViews;
import lorvilia.opencart.mobikul.helper.AppConstants;
import lorvilia.opencart.mobikul.image.BindingValueUtils;
import lorvilia.opencart.mobikul.image.DialogHelper;
import lorvilia.opencart.mobikul.image.ErrorDialog;
import lorvilia.opencart.mobikul.model.addCustomerModel.AddCustomer;
import lorvilia.opencart.mobikul.model.loginmodel.LoginModel;
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback;
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback;

public class SignupHandler {


    /**
     * Hold the view ids of the checked radio buttons; onSubmit compares them with the genderMale
     * and newsletterYes ids to derive the 0/1 flags it sends.
     */
    private int newsletterOptionId;
    private int genderOptionId;
    /**
     * Derived in onSubmit: gender is 1 only when the male button was checked, otherwise 0;
     * newsletter is 1 for the yes button, otherwise 0. Both are sent as strings.
     */
    private int gender, newsletter;
    /**
     * Set from outside through getCity, getCountryId and getSateID. An empty or null stateId stops
     * submission with a select-city error, city is sent as it is, and countryId has toString
     * called on it at submit, so it must be set before then.
     */
    private String city;
    private String countryId, stateId;


    private Activity activity;
    /**
     * Assigned anew on every onSubmit; the verification dialog's listeners and the chained calls
     * read these fields when they fire, so they use the callbacks of the latest submit.
     */
    private Callback<AddCustomer> verifyCallback, addCustomerCallback, resendCallback;
    private Callback<LoginModel> loginCallback;
    /**
     * Email of the last submit that passed validation; the login calls made after account creation
     * or code verification pair it with the password field's current text.
     */
    private String email;


    /**
     * Every field read in onSubmit and in the callbacks goes through this binding, so setBinding
     * has to be called first.
     */
    private SignupFormBinding signupFormBinding;

    public SignupHandler(Activity mainContext) {
        activity = mainContext;
    }


    /**
     * Finishes a login. It dismisses any wait dialog, and only when the status equals "1"
     * (ignoring case) stores the logged-in flag, email, the name as "first last", the customer id
     * and the partner value in the preferences file named by the customer name key. It then starts
     * MainActivity and shows a welcome toast. Any other status does nothing more. Any exception,
     * for example from a null status or partner, is caught and ignored, which leaves the screen as
     * it was.
     */
    public void saveLogin(LoginModel loginModel) {
        try {
            if (DialogHelper.Companion.getDialog() != null)
                DialogHelper.Companion.getDialog().dismiss();

            if (loginModel.getStatus().equalsIgnoreCase("1")) {

                String name = loginModel.getFirstname() + " " + loginModel.getLastname();

                String email = loginModel.getEmail();
                String custID = loginModel.getCustomerId();
                SharedPreferences customer = activity.getSharedPreferences(AppConstants.INSTANCE.getCustomerNameKey(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = customer.edit();
                editor.putBoolean(AppConstants.INSTANCE.getIsLoggedInKey(), true);
                editor.putString(AppConstants.INSTANCE.getCustomerEmailKey(), email);
                editor.putString(AppConstants.INSTANCE.getCustomerNameKey(), name);
                editor.putString(AppConstants.INSTANCE.getCustomerIdKey(), custID);
                editor.putString(AppConstants.INSTANCE.getPartnerKey(), loginModel.getPartner().toString());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so MainActivity already sees the logged-in values.
                editor.apply();
                activity.startActivity(new Intent(activity, MainActivity.class));
                Toast.makeText(activity, "Welcome, " + loginModel.getFirstname() + " " + loginModel.getLastname(), Toast.LENGTH_SHORT).show();


            }


        } catch (Exception e) {
        }
    }


    /**
     * These setters only store the location picked elsewhere for the next onSubmit and return
     * nothing.
     */
    public void getCity(String cityy) {
        city = cityy;
    }

    public void getCountryId(String Id) {
        countryId = Id;
    }

    public void getSateID(String Id) {
        stateId = Id;
    }


    public void setBinding(SignupFormBinding signupFormBinding) {
        this.signupFormBinding = signupFormBinding;
    }

    /**
     * Receives the checked radio id; it is only ever compared against newsletterYes's id.
     */
    public void setNewsletterOptionId(int checkedId) {
        newsletterOptionId = checkedId;
    }


    public void setGenderOptionId(int c) {
        genderOptionId = c;
    }

    /**
     * Gate for scrollToView: a scroll can happen only while this is true, and scrollToView clears
     * it after every call, so it allows at most one scroll each time it is set.
     */
    private boolean scrollEnabled;

    /**
     * Adds getTop up the parent chain until the parent is the root view, giving the view's top
     * relative to the root. Example: a field with top 40 inside a layout with top 300, whose
     * parent is the root, gives 40 + 300 = 340. Each parent is cast to View.
     */
    public int getAbsoluteTop(View t) {
        return (t.getParent() == t.getRootView() ? t.getTop() : t.getTop() + getAbsoluteTop((View) t.getParent()));
    }


    /**
     * Validates the form and starts registration. The callbacks are created first, so
     * loginCallback is already assigned when addCustomerCallback or verifyCallback chains a login.
     * Trimmed field texts are then checked in one if/else chain. When nothing fails, a wait dialog
     * is shown and addCustomerCall is sent. The v and input parameters are not read.
     */
    public void onSubmit(final View v, final SignupFormViews input) {

        addCustomerCallback = new Callback<AddCustomer>() {
            @Override
            public void onResponse(Call<AddCustomer>  call, Response<AddCustomer> response) {
                DialogHelper.Companion.dismiss();
                // An error of 1 shows the server message and stops. Otherwise otp_status chooses
                // between code entry and a direct login.
                if (response.body().getError() == 1) {
                    new ErrorDialog().showLong(activity, response.body().getMessage(), 7);
                    return;
                } else {
                    if (response.body().getOtp_status()) {
                        // The telephone text is what showVerificationDialog displays in its
                        // txEmail view, and a non-null uuid makes the resend link visible.
                        String otp_number = signupFormBinding.telephone.getText().toString();

                        showVerificationDialog(otp_number, response.body().getUuid());
                    } else {
                        // No code needed: log in with the email stored at submit and the password
                        // field's current text, the same pair verifyCallback uses.
                        RetrofitCallback.INSTANCE.userLoginCall(activity, email, signupFormBinding.password.getText().toString(), new RetrofitCustomCallback<LoginModel>(loginCallback, activity));
                        return;
                    }
                }

            }


            @Override
            public void onFailure(Call<AddCustomer> call, Throwable t) {

            }
        };


        resendCallback = new Callback<AddCustomer>() {
            @Override
            public void onResponse(Call<AddCustomer> call, Response<AddCustomer> response) {
                DialogHelper.Companion.dismiss();
                ErrorDialog errrrDialog = (response.body().getError() == 1) ? new ErrorDialog() : new ErrorDialog();
                // Shows the server's message whatever the error value of the resend response.
                errrrDialog.showError(activity, response.body().getMessage());

            }


            @Override
            public void onFailure(Call<AddCustomer> call, Throwable t) {

            }
        };


        loginCallback = new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                DialogHelper.Companion.dismiss();
                LoginModel loginModel1 = response.body();

                if (loginModel1.getError() == 1) {
                    // The customer exists now, so a refused login is only reported; they can log
                    // in from the login screen.
                    new ErrorDialog().showError(activity, loginModel1.getMessage());
                    return;
                }

                // On success the server message is shown, and saveLogin then decides from the
                // status whether the session is stored.
                ErrorDialog errorDialog = new ErrorDialog();
                errorDialog.showError(activity, response.body().getMessage());
                saveLogin(loginModel1);


            }


            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // A network failure on login shows a generic string resource instead of a server
                // message.
                new ErrorDialog().showError(activity, activity.getString(R.string.error_message));
            }
        };


        verifyCallback = new Callback<AddCustomer>() {
            @Override
            public void onResponse(Call<AddCustomer> call, Response<AddCustomer> response) {
                DialogHelper.Companion.dismiss();
                AddCustomer otpCheck = response.body();
                // A wrong code shows the message and leaves the code dialog open for another try.
                // A right code starts the login; the code dialog is not dismissed here.
                if (otpCheck.getError() == 1) {
                    new ErrorDialog().showError(activity, response.body().getMessage());
                } else {
                    RetrofitCallback.INSTANCE.userLoginCall(activity, email, signupFormBinding.password.getText().toString(), new RetrofitCustomCallback<LoginModel>(loginCallback, activity));
                }

            }

            @Override
            public void onFailure(Call<AddCustomer> call, Throwable t) {

            }
        };


        // address_txt_str and address_1_str both come from address1, and company_str from
        // address2, so the address checks below test those two fields.
        String firstName_str = signupFormBinding.firstName.getText().toString().trim();
        String address_1_str = signupFormBinding.address1.getText().toString().trim();
        String address_2_str = signupFormBinding.address2.getText().toString().trim();
        String lastName_str = signupFormBinding.lastName.getText().toString().trim();
        String email_str = signupFormBinding.email.getText().toString().trim();
        String phone_str = signupFormBinding.telephone.getText().toString().trim();
        String fax_str = signupFormBinding.fax.getText().toString().trim();
        String postcode_str = signupFormBinding.postcode.getText().toString().trim();
        String address_txt_str = signupFormBinding.address1.getText().toString().trim();
        String company_str = signupFormBinding.address2.getText().toString().trim();
        String country_str = signupFormBinding.country.getText().toString().trim();

        String password_str = signupFormBinding.password.getText().toString().trim();
        String confirmPassword_str = signupFormBinding.confirmPassword.getText().toString().trim();

        Boolean agreeCondi = signupFormBinding.privacyPolicyCheck.isChecked();

        // Stays true only if no branch of the chain below matches.
        boolean enabled = true;
        gender = 0;


        // Any other checked id, including 0 when nothing was checked, leaves gender at 0.
        if (genderOptionId == signupFormBinding.genderMale.getId()) {
            gender = 1;
        }


        if (newsletterOptionId == signupFormBinding.newsletterYes.getId()) {
            newsletter = 1;
        } else {
            newsletter = 0;
        }

        // Only the first invalid field is reported; it gets an error and a shake animation
        if (firstName_str.matches("") || BindingValueUtils.isBlank(firstName_str)) {

            signupFormBinding.firstName.requestFocus();

            signupFormBinding.firstName.setError(activity.getString(R.string.fname_is_required));

            scrollToView(signupFormBinding.scrollView, signupFormBinding.firstName);
            // The shake moves translationX through 0, ±25, ±15, ±6 and back to 0 over 1400 ms, so
            // the field ends where it started; every branch below repeats this pattern on its own
            // field.
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.firstName, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();

            enabled = false;


        } else if (firstName_str.length() < 1 || firstName_str.length() > 32) {

            signupFormBinding.firstName.requestFocus();
            signupFormBinding.firstName.setError(activity.getString(R.string.first_name_length));
            scrollToView(signupFormBinding.scrollView, signupFormBinding.firstName);
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.firstName, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();


            enabled = false;

        } else if (lastName_str.matches("") || BindingValueUtils.isBlank(lastName_str)) {
            signupFormBinding.lastName.requestFocus();
            signupFormBinding.lastName.setError(activity.getString(R.string.lname_is_required));
            scrollToView(signupFormBinding.scrollView, signupFormBinding.lastName);
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(signupFormBinding.lastName, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim5.setDuration(1400).start();
            enabled = false;


        } else if (lastName_str.length() < 1 || lastName_str.length() > 32) {

            signupFormBinding.lastName.requestFocus();
            signupFormBinding.lastName.setError(activity.getString(R.string.last_name_length));
            scrollToView(signupFormBinding.scrollView, signupFormBinding.lastName);
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.lastName, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();

            enabled = false;


        } else if (email_str.matches("")) {
            signupFormBinding.email.requestFocus();
            signupFormBinding.email.setError(activity.getResources().getString(R.string.email_is_required));
            scrollToView(signupFormBinding.scrollView, signupFormBinding.email);
            ObjectAnimator email_anim = ObjectAnimator.ofFloat(signupFormBinding.email, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            email_anim.setDuration(1400).start();

            enabled = false;


        } else if (!BindingValueUtils.isValidEmail(email_str)) {

            signupFormBinding.email.requestFocus();
            signupFormBinding.email.setError(activity.getResources().getString(R.string.enter_valid_email));
            scrollToView(signupFormBinding.scrollView, signupFormBinding.email);
            ObjectAnimator email_anim = ObjectAnimator.ofFloat(signupFormBinding.email, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            email_anim.setDuration(1400).start();

            enabled = false;
        } else if (email_str.length() > 96) {
            signupFormBinding.email.requestFocus();
            signupFormBinding.email.setError(activity.getResources().getString(R.string.email_length));
            scrollToView(signupFormBinding.scrollView, signupFormBinding.email);
            ObjectAnimator email_anim = ObjectAnimator.ofFloat(signupFormBinding.email, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            email_anim.setDuration(1400).start();

            enabled = false;
        }
        else if (phone_str.length() != 10) {
            signupFormBinding.telephone.setError(activity.getResources().getString(R.string.number_error));
            signupFormBinding.telephone.requestFocus();
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.telephone, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();

            enabled = false;

        }


        else if (TextUtils.isEmpty(stateId)){
            signupFormBinding.citySelector.requestFocus();
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.citySelector, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();
            new ErrorDialog().showError(activity, activity.getString(R.string.select_city));

            enabled = false;
        }

        else if (address_txt_str.matches("") || BindingValueUtils.isBlank(address_txt_str)) {

            signupFormBinding.address1.requestFocus();

            signupFormBinding.address1.setError(activity.getResources().getString(R.string.neighborhood_address_is_required));

            scrollToView(signupFormBinding.scrollView, signupFormBinding.address1);

            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.address1, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();


            enabled = false;


        } else if (address_txt_str.length() < 3 || address_txt_str.length() > 128) {
            signupFormBinding.address1.requestFocus();

            signupFormBinding.address1.setError(activity.getResources().getString(R.string.address_length));

            scrollToView(signupFormBinding.scrollView, signupFormBinding.address1);

            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.address1, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();

            enabled = false;
        }


        else if (address_1_str.matches("") || BindingValueUtils.isBlank(address_1_str)) {

            signupFormBinding.address1.requestFocus();

            signupFormBinding.address1.setError(activity.getResources().getString(R.string._required_fields));

            scrollToView(signupFormBinding.scrollView, signupFormBinding.address1);
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.address1, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();
            enabled = false;

        }

        else if (company_str.matches("") || BindingValueUtils.isBlank(company_str)) {

            signupFormBinding.address2.requestFocus();

            signupFormBinding.address2.setError(activity.getResources().getString(R.string._required_fields));

            scrollToView(signupFormBinding.scrollView, signupFormBinding.address2);

            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.address2, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();


            enabled = false;


        }

        else if (password_str.matches("")) {


            signupFormBinding.password.requestFocus();

            signupFormBinding.password.setError(activity.getResources().getString(R.string.is_require_text));

            scrollToView(signupFormBinding.scrollView, signupFormBinding.password);
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.password, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();


            enabled = false;


        } else if (password_str.length() < 4) {

            signupFormBinding.password.requestFocus();

            signupFormBinding.password.setError(activity.getResources().getString(R.string.password_alert_password_length));
            signupFormBinding.passwordLayout.setPasswordVisibilityToggleEnabled(false);
            signupFormBinding.confirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);
            scrollToView(signupFormBinding.scrollView, signupFormBinding.password);
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.password, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();
            enabled = false;


        } else if (password_str.length() < 4 || password_str.length() > 32) {
            signupFormBinding.password.requestFocus();

            signupFormBinding.password.setError(activity.getResources().getString(R.string.password_length));
            signupFormBinding.passwordLayout.setPasswordVisibilityToggleEnabled(false);
            signupFormBinding.confirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);
            scrollToView(signupFormBinding.scrollView, signupFormBinding.password);
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.password, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();
            enabled = false;
        }


        else if (confirmPassword_str.matches("") || BindingValueUtils.isBlank(confirmPassword_str)) {

            signupFormBinding.confirmPasswordLayout.requestFocus();

            signupFormBinding.confirmPassword.setError(activity.getResources().getString(R.string.is_require_text));
            signupFormBinding.confirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);

            scrollToView(signupFormBinding.scrollView, signupFormBinding.confirmPassword);

            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.confirmPasswordLayout, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();

            enabled = false;


        } else if (!password_str.equals(confirmPassword_str)) {

            signupFormBinding.confirmPasswordLayout.requestFocus();
            signupFormBinding.confirmPassword.setError(activity.getResources().getString(R.string.password_shud_match));


            scrollToView(signupFormBinding.scrollView, signupFormBinding.confirmPassword);
            ObjectAnimator anim = ObjectAnimator.ofFloat(signupFormBinding.confirmPasswordLayout, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1400).start();


            enabled = false;


        }

        else if (!agreeCondi) {
            signupFormBinding.privacyPolicyCheck.requestFocus();
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(signupFormBinding.privacyPolicyCheck, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim5.setDuration(1400).start();
            ErrorDialog errorDialog = new ErrorDialog();
            errorDialog.showError(activity, activity.getString(R.string.i_have_read_and_agree_to_the_privacy_policy_));
            enabled = false;

        }


        if (enabled) {
            // addCustomerCallback dismisses this wait dialog through
            // DialogHelper.Companion.dismiss when the response arrives.
            new DialogHelper().showWaitDialog(activity);
            String name = firstName_str + " " + lastName_str;

            // Stored because the login calls in the callbacks run later and read this field rather
            // than the form.
            email = email_str;

            // addressDetails is read as typed, without trimming or validation.
            String addres2 = signupFormBinding.addressDetails.getText().toString();
            // The arguments are positional and must follow addCustomerCall's parameter order.
            // Newsletter and gender travel as "0" or "1" strings, and countryId and stateId are
            // converted with toString.
            RetrofitCallback.INSTANCE.addCustomerCall(activity, String.valueOf(newsletter), firstName_str, lastName_str,
                    email_str, phone_str, fax_str, postcode_str, address_txt_str, company_str,
                    city, country_str, countryId.toString(), stateId.toString(), password_str, String.valueOf(gender), String.valueOf(1), "0",
                    addres2, confirmPassword_str,
                    new RetrofitCustomCallback<AddCustomer>(addCustomerCallback, activity));


        }


    }


    /**
     * Focuses the view and, only while scrollEnabled is true and the view is not visible inside
     * the parent, scrolls so that the view sits 120 px below the top of the visible area.
     * scrollViewParent must be a ScrollView because of the cast. Example: a view 900 px below the
     * scroll view's top gives smoothScrollTo(0, 780).
     */
    public void scrollToView(final View scrollViewParent, final View view) {
        if (scrollEnabled) {
            view.requestFocus();
            android.graphics.Rect bounds = new android.graphics.Rect();
            scrollViewParent.getHitRect(bounds);
            // Scroll only when the view is not visible inside the parent
            if (!view.getLocalVisibleRect(bounds)) {

                // Posting defers the position read and the scroll to a later message on this
                // thread's looper, after the current focus change has been handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int top = getAbsoluteTop(view) - getAbsoluteTop(scrollViewParent);
                        ((ScrollView) scrollViewParent).smoothScrollTo(0, top - 120);
                    }
                });

            }


        }


        // Cleared after every call, whether it scrolled or not.
        scrollEnabled = false;

    }

    /**
     * Shows a fullscreen, cancelable dialog for a four-digit code. The first argument is only
     * displayed, in txEmail. Typing the fourth digit or pressing continue sends verify_codeMobile
     * with verifyCallback, whose success leads to the login. The resend link is shown only when
     * uuid is non-null, and it sends resendCodeMobile with resendCallback. All callbacks used are
     * the ones assigned by the latest onSubmit.
     */
    public void showVerificationDialog(final String email, final String uuid) {

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_verification, null);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.show();


        final TextView txt_email = (TextView) dialog.findViewById(R.id.txEmail);
        final TextView btnres = (TextView) dialog.findViewById(R.id.resendCode);
        String tx = activity.getString(R.string.resend_code_agian);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(tx);


        // A string's indexOf in itself is 0, so the underline runs over the whole text, from 0 to
        // tx.length().
        spanTxt.setSpan(new UnderlineSpan(), tx.toLowerCase().indexOf(tx.toLowerCase()), tx.toLowerCase().indexOf(tx.toLowerCase()) + tx.length(), 18);


        btnres.setText(spanTxt);


        if (uuid == null)
            btnres.setVisibility(View.GONE);

        TextView btnCont = (TextView) dialog.findViewById(R.id.btnContinuee);
        final PinView pinView = (PinView) dialog.findViewById(R.id.pinView);
        TextView btnSkip = (TextView) dialog.findViewById(R.id.btnCancel);
        ImageView back = (ImageView) dialog.findViewById(R.id.back);


        // The length filter caps the pin at 4 characters, so each time it fills up one
        // verification is sent; deleting a digit and typing it again sends another.
        InputFilter lengthFilter = new InputFilter.LengthFilter(4);
        pinView.setFilters(new InputFilter[]{lengthFilter});
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 4) {
                    // The wait dialog shown here is dismissed by verifyCallback when the response
                    // arrives.
                    DialogHelper.Companion.getInstance().showWaitDialog(activity);
                    RetrofitCallback.INSTANCE.verify_codeMobile(activity, s.toString(), new RetrofitCustomCallback<AddCustomer>(verifyCallback, activity));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (uuid != null) {
                    RetrofitCallback.INSTANCE.resendCodeMobile(activity, uuid, new RetrofitCustomCallback<AddCustomer>(resendCallback, activity));
                }
            }
        });


        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continue sends whatever the pin holds, even fewer than four digits, and does not
                // show the wait dialog.
                RetrofitCallback.INSTANCE.verify_codeMobile(activity, pinView.getText().toString(), new RetrofitCustomCallback<AddCustomer>(verifyCallback, activity));
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back only closes the dialog; no request is sent.
                dialog.dismiss();
            }
        });


        // The text is set after show(), once the views have been found in the shown dialog.
        txt_email.setText(email);


    }


}
