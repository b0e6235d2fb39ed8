/*
 * Runs the sign-up, phone-code, login, forgot-password, edit-password and become-a-seller screens
 * under Robolectric against the server returned by AppRunner.useStoreServer(), then checks both
 * the screens and the server's account records. Each test drives real activities by clicking
 * views, then waits with AppRunner.runUntil for asynchronous answers before asserting. The helpers
 * build a ready sign-up form, fill and submit it, and read the newest toast or dialog. StoreFaults
 * can swap a server call for a canned answer or an HTTP failure, and is cleared after every test.
 * Tests that change the shared seeded account restore it in a finally block.
 */
package lorvilia.opencart.mobikul.account

import android.app.Dialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chaos.view.PinView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CreateAccountActivity
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.activity.EditPassword
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.model.registermodel.RagisterData
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Issue 10: sign up with the phone code, log in, change the password, become a seller. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * JUnit makes a new instance for each test, so this is fetched again per test; the tests still
     * restore the seeded account's password and seller flag themselves.
     */
    private val server = AppRunner.useStoreServer()
    /**
     * A getter, so each use looks the account up again; the !! fails the test at once if the
     * seeded account is missing.
     */
    private val sara get() = server.accounts.byEmail("sara@shopdemo.net")!!

    /**
     * Joins the plain text of the newest toast with every text inside its custom view, so a check
     * passes whichever way the toast was built; listOfNotNull drops a missing plain text.
     */
    private fun toast(): List<String> =
        listOfNotNull(ShadowToast.getTextOfLatestToast()) + (ShadowToast.getLatestToast()?.view?.let { AppRunner.texts(it) } ?: emptyList())

    /**
     * Only the newest dialog is returned, so callers must read it right after the step that opens
     * the one they want.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Clears canned answers and failures so a fault set by one test cannot change the server's
     * answers in the next.
     */
    @After
    fun clearFaults() = StoreFaults.clear()

    /**
     * Each call builds a fresh splash screen; the !! fails fast if the button id is not in its
     * layout.
     */
    private fun splashButton(id: Int) {
        Robolectric.buildActivity(SplashScreen::class.java).setup().get().findViewById<View>(id)!!.performClick()
    }

    private fun signUpForm(): CreateAccountActivity {
        // Started with an explicit intent and then awaited, so callers get a form that already has
        // its content and zones loaded.
        val form = Robolectric.buildActivity(CreateAccountActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreateAccountActivity::class.java)).setup().get()
        return form.also { awaitForm(it) }
    }

    private fun awaitForm(form: CreateAccountActivity) {
        // The form is ready only when its content is shown and the zone spinner has at least two
        // entries, because submitNewCustomer selects index 1.
        AppRunner.runUntil("the sign-up form") { form.mBinding.contentLayout.visibility == View.VISIBLE }
        AppRunner.runUntil("the zones") { (form.mBinding.zoneSpinner.adapter?.count ?: 0) > 1 }
    }

    /** Fills the form with a new customer (zone Riyadh) and submits it; returns the phone. */
    private fun submitNewCustomer(form: CreateAccountActivity, email: String): String {
        // A random 8-digit tail keeps each sign-up's phone distinct: 10_000_000 plus 0..89_999_998
        // stays 8 digits, so a value such as 0512345678 is always 10 characters long.
        val phone = "05" + (10_000_000 + (Math.random() * 89_999_999).toInt())
        with(form.mBinding) {
            firstName.setText("Nour"); lastName.setText("Test"); this.email.setText(email); telephone.setText(phone)
            address1.setText("King Fahd Road"); address2.setText("Nour Shop"); password.setText("nour1234")
            confirmPassword.setText("nour1234"); privacyPolicyCheck.isChecked = true
            zoneSpinner.setSelection(1)
            // Lets the spinner's selection callback run before the click, so the form sees the
            // chosen zone.
            AppRunner.idle(300)
            submitButton.performClick()
        }
        // The sign-up succeeds only once the newest dialog holds the pin field; the tests then
        // read the code for this phone from the server.
        AppRunner.runUntil("the code dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.pinView) != null }
        return phone
    }

    private fun logIn(login: LoginActivity, email: String, password: String) {
        login.binding.username.setText(email)
        login.binding.password.setText(password)
        login.binding.loginButton.performClick()
    }

    @Test
    fun signUpWithThePhoneCodeLogsTheNewCustomerInAndGreetsThemOnTheHomePage() {
        splashButton(R.id.register_button)
        val form = AppRunner.follow(CreateAccountActivity::class.java)
        awaitForm(form)
        val email = "nour${System.nanoTime()}@example.com"
        val phone = submitNewCustomer(form, email)
        // The code dialog shows the phone number the code was sent to, and the account exists but
        // stays unverified until the code is entered.
        assertEquals(phone, dialog().findViewById<TextView>(R.id.txEmail)!!.text.toString())
        assertFalse(server.accounts.byEmail(email)!!.verified)

        // Putting the full code into the pin field is enough to send it; no separate confirm
        // button is clicked.
        dialog().findViewById<PinView>(R.id.pinView)!!.setText(server.accounts.lastCode(phone))
        AppRunner.runUntil("the greeting") { "Welcome, Nour Test" in toast() }
        assertTrue(server.accounts.byEmail(email)!!.verified)
        assertTrue(AppSharedPreference.isLoggedIn(form))
        // Drains every activity the form started until none is left, so the check finds
        // MainActivity wherever it appears among them.
        val started = generateSequence { shadowOf(form).nextStartedActivity }.toList()
        assertTrue(started.any { it.component!!.className == MainActivity::class.java.name && !it.hasExtra("data") })
    }

    @Test
    fun logInFromTheSplashTiesTheSessionToTheCustomerAndRestartsTheSplash() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        splash.findViewById<View>(R.id.login_button)!!.performClick()
        val login = AppRunner.follow(LoginActivity::class.java)
        logIn(login, "sara@shopdemo.net", "sara1234")
        AppRunner.runUntil("the login") { login.isFinishing }

        assertEquals(100, shadowOf(login).resultCode)
        assertTrue(AppSharedPreference.isLoggedIn(login))
        assertEquals("1", AppSharedPreference.getStoredCustomerId(login, "customerId"))
        // The saved token must name a server session that belongs to the seeded customer, not
        // merely be present.
        val session = server.session(AppSharedPreference.getSavedToken(login))
        assertEquals(sara, server.accounts.customerOf(session))
        // Robolectric does not pass results back on its own, so the result is fed to the splash,
        // which must then start a new SplashScreen.
        shadowOf(splash).receiveResult(login.intent, 100, null)
        AppRunner.follow(SplashScreen::class.java)
    }

    @Test
    fun forgotPasswordSendsACodeAndEditPasswordSetsTheNewPassword() {
        // The finally block puts the old password back so later tests can still log in with it.
        try {
            splashButton(R.id.login_button)
            val login = AppRunner.follow(LoginActivity::class.java)
            login.binding.forgotPassword.performClick()
            val ask = dialog() as AlertDialog
            (AppRunner.find(ask.window!!.decorView) { it is EditText } as EditText).setText(sara.telephone)
            AppRunner.idle(100)
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppRunner.runUntil("the code dialog") { dialog().findViewById<View>(R.id.pinView) != null }
            dialog().findViewById<PinView>(R.id.pinView)!!.setText(server.accounts.lastCode(sara.telephone))

            // A correct code opens EditPassword; after submitting there, the app must return to
            // LoginActivity and the server must hold the new password.
            val edit = AppRunner.follow(EditPassword::class.java)
            edit.findViewById<EditText>(R.id.password_field)!!.setText("sara5678")
            edit.findViewById<EditText>(R.id.confirm_password_field)!!.setText("sara5678")
            edit.findViewById<View>(R.id.submit_button)!!.performClick()
            AppRunner.follow(LoginActivity::class.java)
            assertEquals("sara5678", sara.password)
        } finally {
            sara.password = "sara1234"
        }
    }

    @Test
    fun becomeASellerFromTheAccountTabSendsTheShopAndClosesTheDialog() {
        try {
            // Only the launcher is built here; MainActivity is reached by following what the
            // splash starts.
            Robolectric.buildActivity(SplashScreen::class.java).setup()
            val main = AppRunner.follow(MainActivity::class.java)
            main.findViewById<View>(R.id.user_tab)!!.performClick()
            val login = AppRunner.follow(LoginActivity::class.java)
            logIn(login, "sara@shopdemo.net", "sara1234")
            AppRunner.runUntil("the login") { login.isFinishing }
            // Hands the login result to the main screen by hand, as Robolectric does not deliver
            // it, and then waits for the account tab to show the become-seller entry.
            shadowOf(main).receiveResult(login.intent, shadowOf(login).resultCode, null)
            AppRunner.runUntil("the account tab") { main.findViewById<View>(R.id.becomeSellerText) != null }

            main.findViewById<View>(R.id.becomeSellerText)!!.performClick()
            val sellerDialog = dialog()
            // Checked fields come in order: an empty shop name is marked first, and the
            // description is marked only once the name is filled.
            sellerDialog.findViewById<View>(R.id.seller_submit)!!.performClick()
            assertEquals(main.getString(R.string.shop_name_validation), sellerDialog.findViewById<EditText>(R.id.shopName)!!.error)
            sellerDialog.findViewById<EditText>(R.id.shopName)!!.setText("Sara's Corner")
            sellerDialog.findViewById<View>(R.id.seller_submit)!!.performClick()
            assertEquals(main.getString(R.string.desciption_validation), sellerDialog.findViewById<EditText>(R.id.description)!!.error)
            sellerDialog.findViewById<EditText>(R.id.description)!!.setText("Handmade gifts")
            sellerDialog.findViewById<View>(R.id.seller_submit)!!.performClick()
            // The dialog closes only after the server has answered, so this waits for that answer
            // before the account is checked.
            AppRunner.runUntil("the seller answer") { !sellerDialog.isShowing }

            assertTrue(sara.seller)
            assertEquals("Sara's Corner", sara.shopName)
            assertTrue(toast().any { it.contains("become a seller") })
        } finally {
            // Only the seller flag is reset here, so the seeded account starts later tests as a
            // non-seller.
            sara.seller = false
        }
    }

    @Test
    fun loginChecksTheFieldsAndTheServerRefusesAWrongPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Checks run one at a time in order: empty email, then malformed email, then empty
        // password; each click shows only the first error.
        logIn(login, "", "x")
        assertEquals(login.getString(R.string.email_is_required), login.binding.username.error)
        logIn(login, "sara@", "x")
        assertEquals(login.getString(R.string.enter_valid_email), login.binding.username.error)
        logIn(login, "sara@shopdemo.net", "")
        assertEquals(login.getString(R.string.is_require_text), login.binding.password.error)

        // A well-formed but wrong password reaches the server, whose refusal appears as a toast;
        // the screen stays open and no login is stored.
        logIn(login, "sara@shopdemo.net", "wrong-one")
        AppRunner.runUntil("the refusal") { toast().any { it.startsWith("Warning: No match") } }
        assertFalse(login.isFinishing)
        assertFalse(AppSharedPreference.isLoggedIn(login))
    }

    @Test
    fun signUpMarksTheFirstWrongFieldAndShowsThePolicy() {
        val form = signUpForm()
        val email = "late${System.nanoTime()}@example.com"
        with(form.mBinding) {
            // Each click marks only the first wrong field, in order: first name, email, phone,
            // zone (toast), password match, then policy (toast).
            submitButton.performClick()
            assertEquals(form.getString(R.string.fname_is_required), firstName.error)
            firstName.setText("Nour"); lastName.setText("Test"); this.email.setText("nour@")
            submitButton.performClick()
            assertEquals(form.getString(R.string.enter_valid_email), this.email.error)
            // A 5-digit phone such as 05123 is refused with number_error, while the 10-digit
            // 0512345678 passes.
            this.email.setText(email); telephone.setText("05123")
            submitButton.performClick()
            assertEquals(form.getString(R.string.number_error), telephone.error)
            telephone.setText("0512345678")
            submitButton.performClick()
            assertTrue(form.getString(R.string.select_city) in toast())
            zoneSpinner.setSelection(2)
            AppRunner.idle(300)
            address1.setText("King Fahd Road"); address2.setText("Nour Shop"); password.setText("nour1234"); confirmPassword.setText("nour4321")
            submitButton.performClick()
            assertEquals(form.getString(R.string.password_shud_match), confirmPassword.error)
            confirmPassword.setText("nour1234")
            submitButton.performClick()
            assertTrue(form.getString(R.string.i_have_read_and_agree_to_the_privacy_policy_) in toast())
            // None of the refused submits created an account for this email.
            assertNull(server.accounts.byEmail(email))

            // The terms text must hold exactly one clickable span; single() fails the test if
            // there are none or several.
            val link = (tAndC.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single()
            link.onClick(tAndC)
            val terms = dialog()
            assertEquals(form.getString(R.string.privacy_policy), terms.findViewById<TextView>(R.id.title)!!.text.toString())
            val page = shadowOf(terms.findViewById<android.webkit.WebView>(R.id.webView)!!).lastLoadDataWithBaseURL
            // The expected policy is the catalog information entry whose id equals the account
            // block's terms id, read in English; the page loaded into the WebView must contain it.
            val policy = server.catalog().getAsJsonArray("information").map { it.asJsonObject }
                .first { it["information_id"] == server.catalog().getAsJsonObject("account")["terms_information_id"] }["description"].asJsonObject["en"].asString
            assertTrue(page.data.contains(policy))
        }
    }

    @Test
    fun aWrongCodeIsRefusedAndAResentCodeLogsIn() {
        val form = signUpForm()
        val email = "code${System.nanoTime()}@example.com"
        val phone = submitNewCustomer(form, email)
        val codeDialog = dialog()
        val pin = codeDialog.findViewById<PinView>(R.id.pinView)!!
        val sent = server.accounts.lastCode(phone)!!
        // Picks a code that cannot equal the one sent: if the server sent 0000 the test types
        // 1111, otherwise 0000.
        pin.setText(if (sent == "0000") "1111" else "0000")
        AppRunner.runUntil("the refusal") { "The code is not correct." in toast() }
        assertFalse(server.accounts.byEmail(email)!!.verified)

        // After a resend, the code to type is read again from the server, since lastCode gives the
        // newest code sent to the phone.
        codeDialog.findViewById<View>(R.id.resendCode)!!.performClick()
        AppRunner.runUntil("the resend") { "A new code was sent to $phone." in toast() }
        pin.setText(server.accounts.lastCode(phone))
        AppRunner.runUntil("the greeting") { "Welcome, Nour Test" in toast() }
        assertTrue(server.accounts.byEmail(email)!!.verified)
    }

    @Test
    fun editPasswordRefusesShortOrUnmatchedPasswordsAndAWrongCode() {
        // Opens EditPassword straight from an intent carrying the phone and a code that the server
        // refuses in this test.
        val intent = Intent(RuntimeEnvironment.getApplication(), EditPassword::class.java)
            .putExtra("phone", sara.telephone).putExtra("otp", "0000")
        val edit = Robolectric.buildActivity(EditPassword::class.java, intent).setup().get()
        val password = edit.findViewById<EditText>(R.id.password_field)!!
        val confirm = edit.findViewById<EditText>(R.id.confirm_password_field)!!
        // A 5-character password and a 6-character unmatched pair must each give an error, and the
        // two errors must differ.
        password.setText("abcde"); confirm.setText("abcde")
        edit.findViewById<View>(R.id.submit_button)!!.performClick()
        val tooShort = password.error
        password.setText("abcdef"); confirm.setText("abcdeg")
        edit.findViewById<View>(R.id.submit_button)!!.performClick()
        val unmatched = password.error
        assertTrue(tooShort != null && unmatched != null && tooShort != unmatched)
        confirm.setText("abcdef")
        edit.findViewById<View>(R.id.submit_button)!!.performClick()
        // The refusal is shown in a dialog, not a toast, so the wait searches the newest dialog's
        // views for the message.
        AppRunner.runUntil("the refusal") {
            ShadowDialog.getLatestDialog()?.let { "The code is not correct." in AppRunner.texts(it.window!!.decorView) } == true
        }
        // No screen was started and the password is unchanged, so a refused code leaves the
        // account as it was.
        assertNull(shadowOf(edit).nextStartedActivity)
        assertEquals("sara1234", sara.password)
    }

    @Test
    fun aLoginThatFailsAfterTheSignUpIsReportedAndNotSentAgain() {
        val refused = signUpForm()
        val phone = submitNewCustomer(refused, "refused${System.nanoTime()}@example.com")
        // The first sign-up gets a canned login answer with error 1, whose message must reach the
        // user as a toast.
        StoreFaults.answer("customerLogin", """{"error":1,"message":"Warning: Your account needs approval."}""")
        dialog().findViewById<PinView>(R.id.pinView)!!.setText(server.accounts.lastCode(phone))
        AppRunner.runUntil("the refusal") { "Warning: Your account needs approval." in toast() }

        val failed = signUpForm()
        val otherPhone = submitNewCustomer(failed, "failed${System.nanoTime()}@example.com")
        // The second sign-up's login fails with HTTP 500, which shows the generic error_message
        // and stores no login.
        StoreFaults.fail("customerLogin", 500)
        dialog().findViewById<PinView>(R.id.pinView)!!.setText(server.accounts.lastCode(otherPhone))
        AppRunner.runUntil("the failure") { failed.getString(R.string.error_message) in toast() }
        assertFalse(AppSharedPreference.isLoggedIn(failed))
    }

    @Test
    fun theSignUpFormShowsWithoutASellerFlagAndAFailedLoadSaysSo() {
        val form = signUpForm()
        // Fetches the registration data once through the app's own call, so the canned answer
        // below has the same shape with only the seller flag removed.
        var data: RagisterData? = null
        RetrofitCallback.registerCalling(form, RetrofitCustomCallback(object : Callback<RagisterData> {
            override fun onResponse(call: Call<RagisterData>, response: Response<RagisterData>) { data = response.body() }
            override fun onFailure(call: Call<RagisterData>, t: Throwable) {}
        }, form))
        AppRunner.runUntil("the sign-up data") { data != null }
        // With becomeSeller set to null in the served data, a new form hides the become-seller
        // option.
        StoreFaults.answer("registerData", com.google.gson.Gson().toJson(data!!.apply { becomeSeller = null }))
        assertEquals(View.GONE, signUpForm().mBinding.becomeSeller.visibility)

        StoreFaults.fail("registerData", 500)
        // Built directly rather than with signUpForm, because awaitForm would wait for content
        // that a failed load never shows.
        val failed = Robolectric.buildActivity(CreateAccountActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreateAccountActivity::class.java)).setup().get()
        AppRunner.runUntil("the failure") { failed.mBinding.progressBar.visibility == View.GONE }
        assertTrue(failed.getString(R.string.error_message) in toast())
        // After the failed load the progress bar goes away, but the form's content stays hidden.
        assertEquals(View.GONE, failed.mBinding.contentLayout.visibility)
    }
}
