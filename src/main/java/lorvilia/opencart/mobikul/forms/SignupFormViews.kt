package lorvilia.opencart.mobikul.forms

import android.app.Activity
import lorvilia.opencart.mobikul.binding.SignupFormBinding

/**
 * The sign-up form's views as the screen built them (CreateAccountActivity sets it as the
 * binding's "views" variable; SignupHandler.onSubmit gets it back from the submit button).
 */
class SignupFormViews(val activity: Activity, val binding: SignupFormBinding)
