/*
 * Lets the user set a new password using a phone number and code passed in the launching intent.
 * The submit button runs validateAndSubmit, which checks length and confirmation and only then
 * calls submitPasswordChange. That sends the password, phone and otp through
 * RetrofitCallback.changePassword. A response with error 0 opens LoginActivity; any other response
 * shows the server message in an info dialog.
 */
package lorvilia.opencart.mobikul.activity

import androidx.databinding.DataBindingUtil
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.binding.EditPasswordBinding
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper

class EditPassword : BaseActivity() {
    private lateinit var binding: EditPasswordBinding

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<EditPasswordBinding>(this, com.marvel.orobaCenter.R.layout.activity_edit_password)

        val toolbar = binding.toolbar.findViewById<android.view.View>(com.marvel.orobaCenter.R.id.toolbar) as androidx.appcompat.widget.Toolbar
        // The final true is passed through to setupToolbar along with the title.
        setupToolbar(this, toolbar, resources.getString(com.marvel.orobaCenter.R.string.edit_password), true)

        binding.submitButton.setOnClickListener {
            validateAndSubmit(this, it)

        }

    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(com.marvel.orobaCenter.R.anim.fadeout, com.marvel.orobaCenter.R.anim.nothing)
        finish()
    }

    override fun onPrepareOptionsMenu(menu: android.view.Menu): Boolean {
        menu.findItem(com.marvel.orobaCenter.R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        /**
         * This is a companion member, so it receives the activity explicitly; being in the same
         * class, it can still read the private binding.
         */
        private fun validateAndSubmit(editPassword: EditPassword, view: android.view.View) {
            val password = editPassword.binding.passwordField.text.toString()
            // A length above 5 means at least 6 characters: "abcde" gets the length error, and
            // "abcdef" goes on to the match check.
            if (password.length > 5) {
                val entered = editPassword.binding.passwordField.text?.toString()
                val confirmation = editPassword.binding.confirmPasswordField.text?.toString()
                // Both the mismatch error and the length error are set on passwordField, not on
                // the confirmation field.
                if (entered == confirmation) {
                    editPassword.submitPasswordChange()
                    return
                } else
                    editPassword.binding.passwordField.setError("يجب أن تكون كلمة السر مشابهة")
                return
            }
            editPassword.binding.passwordField.setError("يجب أن تكون كلمة السر أكثر من  6")
        }


    }

    private fun submitPasswordChange() {
        // Runs only after validation, so the field holds at least 6 characters here.
        val password = binding.passwordField.text?.toString()!!
        // phone and otp must be present in the launching intent's extras; if either is missing, !!
        // throws when submit is pressed.
        val phone = this.intent?.extras?.getString("phone")!!
        val otp = this.intent?.extras?.getString("otp")!!

        RetrofitCallback.changePassword(
                this, password,phone,otp,
                RetrofitCustomCallback(object : retrofit2.Callback<BaseModel> {
                    override fun onFailure(call: retrofit2.Call<BaseModel>, t: Throwable) {

                    }

                    override fun onResponse(call: retrofit2.Call<BaseModel>, response: retrofit2.Response<BaseModel>) {
                        // The dialog is closed before either branch, so the info dialog below
                        // appears on its own.
                        DialogHelper.dismiss()
                        // The !! throws if the response has no parsed body; error 0 is the only
                        // value treated as success.
                        if (response.body()!!.error == 0) {
                            val intent = android.content.Intent(this@EditPassword, LoginActivity::class.java)
                            // LoginActivity is started without finishing this screen, so it
                            // remains on the back stack.
                            startActivity(intent)
                        } else {
                            DialogHelper.getInstance().showInfoDialog(
                                    this@EditPassword, this@EditPassword.getString(com.marvel.orobaCenter.R.string.error_message),
                                    response.body()!!.message
                            )
                        }
                    }
                }, this@EditPassword))
    }
}
