package lorvilia.opencart.mobikul.views

/** The sign-up form's views: one class, named here for CreateAccountActivity. */
typealias SignupFormViews = lorvilia.opencart.mobikul.forms.SignupFormViews
