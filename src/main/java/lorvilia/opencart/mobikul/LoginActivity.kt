package lorvilia.opencart.mobikul

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.chaos.view.PinView
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.activity.EditPassword
import lorvilia.opencart.mobikul.binding.ActivityLoginBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.BindingValueUtils
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.loginmodel.LoginModel
import lorvilia.opencart.mobikul.models.LoginViewModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

/**
 * Customer login: the e-mail and password of the LoginViewModel go to userLoginCall; a login
 * stores the session in the customer preferences as the sign-up does (SignupHandler.saveLogin)
 * and returns to the screen that asked for it with a result (100 for the splash, which restarts
 * itself; RESULT_OK for the others, the account tab among them). The forgot-password link asks for the
 * phone number, has the server send a code, takes the code and opens EditPassword with "phone"
 * and "otp".
 */
class LoginActivity : BaseActivity() {

    lateinit var binding: ActivityLoginBinding
        private set
    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        viewModel = LoginViewModel(this, binding)
        binding.viewModel = viewModel
        AppSharedPreference.applyTheme(this)
        binding.back.setOnClickListener { onBackPressed() }
        binding.loginButton.setOnClickListener { login() }
        binding.forgotPassword.setOnClickListener { askPhoneNumber() }
        binding.signupButton.setOnClickListener {
            startActivity(Intent(this, CreateAccountActivity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /** Checks the e-mail, then the password, marking the first empty or wrong field; then logs in. */
    fun login() {
        val email = viewModel.username.trim()
        val password = viewModel.password
        if (email.isEmpty()) {
            binding.username.error = getString(R.string.email_is_required)
            binding.username.requestFocus()
            return
        }
        if (!BindingValueUtils.isValidEmail(email)) {
            binding.username.error = getString(R.string.enter_valid_email)
            binding.username.requestFocus()
            return
        }
        if (password.isEmpty()) {
            binding.password.error = getString(R.string.is_require_text)
            binding.password.requestFocus()
            return
        }
        hideSoftKeyboard(binding.root)
        DialogHelper.getInstance().showWaitDialog(this)
        RetrofitCallback.userLoginCall(this, email, password, RetrofitCustomCallback(object : Callback<LoginModel> {
            override fun onResponse(call: Call<LoginModel>, response: Response<LoginModel>) {
                DialogHelper.dismiss()
                val loginModel = response.body() ?: return
                if (loginModel.error == 1 || !loginModel.status.equals("1", ignoreCase = true)) {
                    ErrorDialog().showError(this@LoginActivity, loginModel.message)
                    return
                }
                saveLogin(loginModel)
            }

            override fun onFailure(call: Call<LoginModel>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }, this))
    }

    /** The same preferences SignupHandler.saveLogin writes, then back to the caller. */
    private fun saveLogin(loginModel: LoginModel) {
        getSharedPreferences(AppConstants.customerNameKey, Context.MODE_PRIVATE).edit()
            .putBoolean(AppConstants.isLoggedInKey, true)
            .putString(AppConstants.customerEmailKey, loginModel.email)
            .putString(AppConstants.customerNameKey, loginModel.firstname + " " + loginModel.lastname)
            .putString(AppConstants.customerIdKey, loginModel.customerId)
            .putString(AppConstants.partnerKey, loginModel.partner.toString())
            .apply()
        Toast.makeText(this, "Welcome, " + loginModel.firstname + " " + loginModel.lastname, Toast.LENGTH_SHORT).show()
        setResult(if (intent.hasExtra("splash")) SPLASH_RESTART_RESULT else Activity.RESULT_OK)
        finish()
    }

    /** Forgot password, step 1: the phone number of the account; the server sends it a code. */
    fun askPhoneNumber() {
        val phoneField = EditText(this)
        phoneField.inputType = InputType.TYPE_CLASS_PHONE
        phoneField.hint = getString(R.string.account_phone_hint)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.account_forgot_title)
            .setMessage(R.string.account_forgot_text)
            .setView(phoneField)
            .setPositiveButton(R.string.account_send_code, null)
            .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val phone = phoneField.text.toString().trim()
                if (phone.isEmpty()) {
                    phoneField.error = getString(R.string.is_require_text)
                    return@setOnClickListener
                }
                sendPasswordCode(phone) { dialog.dismiss() }
            }
        }
        dialog.show()
    }

    /** Asks the server for a password code for this phone; onSent runs when the code is out. */
    private fun sendPasswordCode(phone: String, onSent: () -> Unit) {
        DialogHelper.getInstance().showWaitDialog(this)
        RetrofitCallback.forgotPasswordCall(this, phone, RetrofitCustomCallback(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                DialogHelper.dismiss()
                val body = response.body() ?: return
                if (body.error == 1) {
                    ErrorDialog().showError(this@LoginActivity, body.message)
                    return
                }
                onSent()
                showCodeDialog(phone)
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }, this))
    }

    /**
     * Forgot password, step 2: the code (pop_verification, as the sign-up's); four digits or
     * "continue" open EditPassword, which sends the code with the new password. This screen
     * closes, and EditPassword keeps no history, so its return to login comes back to the caller.
     */
    fun showCodeDialog(phone: String) {
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.pop_verification, null)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.show()
        dialog.findViewById<TextView>(R.id.txEmail)!!.text = phone
        val pinView = dialog.findViewById<PinView>(R.id.pinView)!!
        pinView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        val openEditPassword = { code: String ->
            dialog.dismiss()
            startActivity(Intent(this, EditPassword::class.java)
                .putExtra("phone", phone)
                .putExtra("otp", code)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY))
            finish()
        }
        pinView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 4) openEditPassword(s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        dialog.findViewById<TextView>(R.id.btnContinuee)!!.setOnClickListener {
            openEditPassword(pinView.text.toString())
        }
        dialog.findViewById<TextView>(R.id.resendCode)!!.setOnClickListener { sendPasswordCode(phone) { dialog.dismiss() } }
        dialog.findViewById<TextView>(R.id.btnCancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<ImageView>(R.id.back)!!.setOnClickListener { dialog.dismiss() }
    }

    companion object {
        /** The result SplashScreen restarts on. */
        const val SPLASH_RESTART_RESULT = 100
    }
}
