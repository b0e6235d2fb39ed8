/*
 * Drives the checkout screens under Robolectric, one test per job, walking the steps by fragment
 * tag until an order is placed, refused or fails. A step is found in the fragment manager by tags
 * such as ShippingAddressFragment, ShippingMethodFragment, PaymentMethodFragment and
 * ConfirmOrderFragment, or by the guest forms' tags. Waits go through AppRunner.runUntil or
 * AppRunner.idle, so the store's answers arrive before a check runs. Outcomes are read from
 * toasts, the steps' message views, dialogs, the started activities and the last order in the
 * catalog's account.
 */
package lorvilia.opencart.mobikul.checkout

import android.app.Activity
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import com.cybefen.sdk.views.embeddedpayment.MFPaymentCardView
import com.cybefen.sdk.views.embeddedpayment.PaymentBridge
import com.google.gson.JsonParser
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AddrBookActivity
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.NewAddressForm
import lorvilia.opencart.mobikul.OrderPlaceActivity
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.image.DialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.PaymentGatewayServer

/** The checkout's jobs, from the app's start with products in the cart, against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    /**
     * Tests read orders back from its catalog(), and some edit that catalog's settings or payment
     * methods for one test only, undoing the edit in finally. money(amount, s) gives the price
     * text the screens are expected to show.
     */
    private val server = AppRunner.useStoreServer()

    /**
     * Runs after every test, passing or failing, so a fault set with StoreFaults.fail or
     * StoreFaults.answer does not reach the next test. Tests that need the store healthy again
     * partway through call clear themselves.
     */
    @After
    fun letTheStoreAnswer() = StoreFaults.clear()

    /** Types [fields] (view id to text) into the step's form. */
    private fun fill(checkout: CheckoutActivity, tag: String, vararg fields: Pair<Int, String>) =
        fields.forEach { step(checkout, tag).findViewById<TextView>(it.first)!!.text = it.second }

    /** From the shipping step to the confirmation with [shipping] and [payment]; the texts it shows. */
    private fun confirmation(checkout: CheckoutActivity, shipping: String, payment: String = "Cash On Delivery"): List<String> {
        toConfirmation(checkout, shipping, payment)
        // A fixed idle of 300 lets the confirmation step settle before its texts are collected.
        // Only that step's own views are read.
        AppRunner.idle(300)
        return AppRunner.texts(step(checkout, "ConfirmOrderFragment"))
    }

    /**
     * Four fields shared by the guest form, the guest shipping form and the new-address form. Only
     * the first name changes, so a test can tell whose address reached the review: the review
     * shows the first name followed by Guest.
     */
    private fun address(name: String) = arrayOf(R.id.firstNameField to name, R.id.lastNameField to "Guest", R.id.address1Field to "7 Corniche Road", R.id.cityField to "Dubai")

    /**
     * Every text under the activity's window, steps and dialogs on it alike, for waits on text
     * that may appear anywhere on screen.
     */
    private fun texts(checkout: CheckoutActivity) = AppRunner.texts(checkout.window.decorView)

    /**
     * The steps' refusals are checked here rather than through ShadowToast. The !! fails the test
     * at once if the step has no view with that id.
     */
    private fun message(checkout: CheckoutActivity, tag: String, id: Int) = step(checkout, tag).findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aCustomerChecksOutWithBankTransferAndTheOrderIsPlaced() {
        val (checkout, s) = checkout()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        // Continue only starts the store call. The wait ends once the shipping step's view exists,
        // which the comment field below needs.
        AppRunner.runUntil("the shipping step") { checkout.supportFragmentManager.findFragmentByTag("ShippingMethodFragment")?.view != null }
        // This comment must reach the stored order, which is checked against the account's last
        // order at the end.
        step(checkout, "ShippingMethodFragment").findViewById<TextView>(R.id.shippingComment)!!.text = "Ring twice"
        val review = confirmation(checkout, "Flat Shipping Rate", "Bank Transfer")
        assertTrue(review.toString(), "Bank Transfer" in review && "Flat Shipping Rate" in review && "Sara Demo" in review)
        // The flat rate of 5.0 must appear formatted as money(5.0, s) formats it.
        assertTrue(review.toString(), server.money(5.0, s) in review)
        click(checkout, "ConfirmOrderFragment", R.id.placeOrderButton)
        val placed = AppRunner.follow(OrderPlaceActivity::class.java)
        assertEquals("Your order has been placed!", placed.binding.heading.text.toString())
        assertTrue(placed.binding.message.text.toString().contains("account 0123456789"))
        assertTrue(s.cart.isEmpty())
        // last() relies on the new order being appended to the end of the account's orders array.
        val order = server.catalog().getAsJsonObject("account").getAsJsonArray("orders").last().asJsonObject
        assertEquals("Ring twice", order.get("comment").asString)
        placed.binding.continueButton.performClick()
        AppRunner.follow(MainActivity::class.java)
    }

    @Test
    fun eachStepCoversTheStepsBelowItAndBackReturnsToTheOneBelow() {
        val (checkout, _) = checkout()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        toConfirmation(checkout, "Flat Shipping Rate", "Cash On Delivery")
        // Each step lies over the ones below it, so each root must be clickable and have a fully
        // opaque ColorDrawable background. This keeps taps and drawing from reaching the lower
        // steps. The cast fails if a background is not a ColorDrawable.
        for (tag in listOf("ShippingAddressFragment", "ShippingMethodFragment", "PaymentMethodFragment", "ConfirmOrderFragment")) {
            val root = step(checkout, tag)
            assertTrue(tag, root.isClickable && (root.background as android.graphics.drawable.ColorDrawable).alpha == 255)
        }
        // Back must remove only the top step: confirmation goes and the payment step is shown
        // again.
        checkout.onBackPressedDispatcher.onBackPressed()
        AppRunner.idle(300)
        assertEquals(null, checkout.supportFragmentManager.findFragmentByTag("ConfirmOrderFragment"))
        assertTrue(step(checkout, "PaymentMethodFragment").isShown)
    }

    @Test
    fun aGuestChecksOutWithTheBillingAddressInTheCountryPickedAndTheOrderIsPlaced() {
        val (checkout, s) = checkout(guest = true)
        fill(checkout, "GuestCheckoutFragment", R.id.emailField to "lina@example.com", R.id.telephoneField to "0501234567", *address("Lina"))
        // Picks position 1 of the country spinner without animation. The zones load after that,
        // and the wait below ends when the zone spinner reads Dubai.
        step(checkout, "GuestCheckoutFragment").findViewById<Spinner>(R.id.countrySpinner)!!.setSelection(1, false)
        AppRunner.runUntil("the country's zones") { step(checkout, "GuestCheckoutFragment").findViewById<Spinner>(R.id.zoneSpinner)!!.selectedItem == "Dubai" }
        click(checkout, "GuestCheckoutFragment", R.id.continueButton)
        // the shipping step's view made again, as when the step is left and shown again: its methods stay
        AppRunner.runUntil("the shipping step") { checkout.supportFragmentManager.findFragmentByTag("ShippingMethodFragment")?.view != null }
        val shippingStep = checkout.supportFragmentManager.findFragmentByTag("ShippingMethodFragment")!!
        // commitNow runs each transaction at once, so the view is torn down before attach builds
        // it again, and no pending transaction overlaps the next one.
        checkout.supportFragmentManager.beginTransaction().detach(shippingStep).commitNow()
        checkout.supportFragmentManager.beginTransaction().attach(shippingStep).commitNow()
        confirmation(checkout, "Flat Shipping Rate")
        click(checkout, "ConfirmOrderFragment", R.id.placeOrderButton)
        AppRunner.follow(OrderPlaceActivity::class.java)
        val order = server.catalog().getAsJsonObject("account").getAsJsonArray("orders").last().asJsonObject
        // Read from the stored order's address, so it checks the country the app sent rather than
        // what the form shows.
        assertEquals("221", order.getAsJsonObject("address").get("country_id").asString)
        assertEquals("Lina Guest", order.get("name").asString)
        assertTrue(s.cart.isEmpty())
    }

    @Test
    fun aGuestIsRefusedABadEmailThenShipsToAnotherAddress() {
        val (checkout, _) = checkout(guest = true)
        fill(checkout, "GuestCheckoutFragment", R.id.emailField to "lina.example.com", R.id.telephoneField to "0501234567", *address("Lina"))
        // Reset so that the wait below sees only the toast this click raises, not one left over
        // from earlier.
        ShadowToast.reset()
        click(checkout, "GuestCheckoutFragment", R.id.continueButton)
        AppRunner.runUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("E-Mail Address does not appear to be valid!", ShadowToast.getTextOfLatestToast())
        fill(checkout, "GuestCheckoutFragment", R.id.emailField to "lina@example.com")
        // With a new address chosen, continue leads to the separate guest shipping form rather
        // than straight to the shipping step.
        click(checkout, "GuestCheckoutFragment", R.id.radioNewAddress)
        click(checkout, "GuestCheckoutFragment", R.id.continueButton)
        // The form counts as ready when its zone spinner has an adapter.
        AppRunner.runUntil("the shipping address form") { checkout.supportFragmentManager.findFragmentByTag("GuestShippingAddressFragment")?.view?.findViewById<Spinner>(R.id.zoneSpinner)?.adapter != null }
        assertNull(DialogHelper.getDialog())
        fill(checkout, "GuestShippingAddressFragment", *address("Omar"))
        // A 500 on the shippingMethod call must end in the generic error toast with no dialog left
        // open. After clear, the same continue must work.
        StoreFaults.fail("shippingMethod", 500)
        click(checkout, "GuestShippingAddressFragment", R.id.continueButton)
        AppRunner.runUntil("the failure's message") { ShadowToast.getTextOfLatestToast() == checkout.getString(R.string.error_message) }
        assertNull(DialogHelper.getDialog())
        StoreFaults.clear()
        click(checkout, "GuestShippingAddressFragment", R.id.continueButton)
        val review = confirmation(checkout, "Pick up from store")
        // Both the billing name and the separate shipping name must reach the review.
        assertTrue(review.toString(), review.any { "Lina Guest" in it } && review.any { "Omar Guest" in it })
    }

    @Test
    fun aCustomerAddsAnAddressFromTheSheetShipsThereAndCanOpenTheBook() {
        val (checkout, _) = checkout()
        click(checkout, "ShippingAddressFragment", R.id.addressBookCard)
        // started() is read right after the click, before anything else is launched.
        assertEquals(AddrBookActivity::class.java.name, AppRunner.started().component!!.className)
        click(checkout, "ShippingAddressFragment", R.id.changeAddressLayout)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.newAddressLayout)!!.performClick()
        val form = AppRunner.follow(NewAddressForm::class.java)
        AppRunner.runUntil("the countries") { form.findViewById<Spinner>(R.id.zoneSpinner)!!.adapter != null }
        address("Sara").forEach { form.findViewById<TextView>(it.first)!!.text = it.second }
        form.findViewById<View>(R.id.saveButton)!!.performClick()
        AppRunner.runUntil("the saved address") { form.isFinishing }
        // Robolectric does not route results between activities by itself, so the form's intent
        // and result code are handed to the checkout with receiveResult.
        shadowOf(checkout).receiveResult(form.intent, shadowOf(form).resultCode, null)
        AppRunner.runUntil("the new address in the sheet") {
            // Reopens the sheet on each try, so a list built when the sheet opens can show the new
            // entry. The matched text begins with the street and the city joined by " ,".
            click(checkout, "ShippingAddressFragment", R.id.changeAddressLayout)
            AppRunner.idle(200)
            AppRunner.find(ShadowDialog.getLatestDialog().window!!.decorView) { v -> v is TextView && v.text.startsWith("7 Corniche Road ,Dubai") } != null
        }
        // Tapping the new row selects it, so the review shows the new name and not the street of
        // the address that was already saved.
        AppRunner.tap(AppRunner.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.startsWith("7 Corniche Road ,Dubai") }!!)
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        val review = confirmation(checkout, "Flat Shipping Rate")
        assertTrue(review.toString(), review.any { "Sara Guest" in it } && "12 Olaya Street" !in review.joinToString())
    }

    @Test
    fun theStoresGdprTermsShowAtTheShippingStepAndMustBeTicked() {
        val settings = server.catalog().getAsJsonObject("settings")
        // Turns the store's GDPR switch on for this test; finally sets gdpr_status back to 0 even
        // if an assertion fails.
        settings.addProperty("gdpr_status", 1)
        try {
            val (checkout, _) = checkout()
            click(checkout, "ShippingAddressFragment", R.id.continueButton)
            choose(checkout, "ShippingMethodFragment", "Flat Shipping Rate")
            val gdpr = step(checkout, "ShippingMethodFragment").findViewById<CompoundButton>(R.id.gdpr)!!
            assertEquals(View.VISIBLE, gdpr.visibility)
            // Proceeding with the box unticked keeps the step in place and writes
            // please_select_gdpr to toastTxt.
            click(checkout, "ShippingMethodFragment", R.id.proceedButton)
            assertEquals(checkout.getString(R.string.please_select_gdpr), message(checkout, "ShippingMethodFragment", R.id.toastTxt))
            gdpr.isChecked = true
            click(checkout, "ShippingMethodFragment", R.id.proceedButton)
            AppRunner.runUntil("the payment step") { checkout.supportFragmentManager.findFragmentByTag("PaymentMethodFragment") != null }
        } finally {
            settings.addProperty("gdpr_status", 0)
        }
    }

    @Test
    fun aCardPaymentAtConfirmationIsReportedUnpaidAndNoOrderIsPlaced() {
        // Called before the checkout opens, so the gateway is already running when the card form
        // loads.
        PaymentGatewayServer.shared()
        val (checkout, s) = checkout()
        // A copy of the account's orders, compared at the end to show that none was added.
        val orders = orders()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        choose(checkout, "ShippingMethodFragment", "Flat Shipping Rate")
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        choose(checkout, "PaymentMethodFragment", "Card payment")
        step(checkout, "PaymentMethodFragment").findViewById<CompoundButton>(R.id.termsCheckBox)!!.isChecked = true
        click(checkout, "PaymentMethodFragment", R.id.placeOrderButton)
        val web = checkout.findViewById<MFPaymentCardView>(R.id.paymentCardView)!!.findViewById<WebView>(R.id.mf_logo_image_id)!!
        // The card form counts as loaded once the WebView has data loaded into it.
        AppRunner.runUntil("the card form") { shadowOf(web).lastLoadData != null }
        assertEquals(View.VISIBLE, checkout.binding!!.paymentLayout.visibility)
        // The form is loaded as Base64 data. The session is taken from the
        // callExecutePayment("...") call in its markup, so callExecutePayment("abc") gives abc. It
        // is passed to the bridge below because Robolectric runs no JavaScript.
        val session = Regex("callExecutePayment\\(\"([^\"]+)\"\\)").find(String(Base64.decode(shadowOf(web).lastLoadData.data, Base64.DEFAULT)))!!.groupValues[1]
        ShadowToast.reset()
        checkout.findViewById<View>(R.id.payButton)!!.performClick()
        // Pay only asks the page to submit. The test then makes the call the page would make,
        // through the interface registered as Android.
        assertEquals("javascript:submit()", shadowOf(web).lastLoadedUrl)
        (shadowOf(web).getJavascriptInterface("Android") as PaymentBridge).callExecutePayment(session)
        AppRunner.runUntil("the payment's failure") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Not paid: this gateway takes no payments", ShadowToast.getTextOfLatestToast())
        // The failed payment leaves the orders unchanged and the cart still holding 2 of item 41.
        // No activity is started.
        assertEquals(orders, orders())
        assertEquals(2, s.cart["41"])
        assertTrue(shadowOf(checkout).nextStartedActivity == null)
    }

    @Test
    fun anApplePayMethodIsLeftOutAndTheMethodsAfterItAreOffered() {
        val methods = server.catalog().getAsJsonObject("checkout").getAsJsonArray("payment_methods")
        val apple = JsonParser.parseString("""{"code": "applepay", "title": {"en": "Apple Pay", "ar": "Apple Pay"}}""")
        // asList() is a view backed by the JsonArray, so add(0, …) puts the Apple Pay entry first
        // in the catalog's own list. This lets the test check that the methods after it are still
        // offered.
        methods.asList().add(0, apple)
        try {
            val (checkout, _) = checkout()
            click(checkout, "ShippingAddressFragment", R.id.continueButton)
            choose(checkout, "ShippingMethodFragment", "Flat Shipping Rate")
            click(checkout, "ShippingMethodFragment", R.id.proceedButton)
            choose(checkout, "PaymentMethodFragment", "Cash On Delivery")
            val offered = AppRunner.texts(step(checkout, "PaymentMethodFragment"))
            assertTrue(offered.toString(), "Bank Transfer" in offered && "Split in 4 payments with Tabby" in offered && "Apple Pay" !in offered)
            // No dialog may be left open once the methods show, so leaving the entry out does not
            // end the step in an error.
            assertNull(DialogHelper.getDialog())
        } finally {
            methods.remove(apple)
        }
    }

    @Test
    fun aCustomerWithoutSavedAddressesGetsTheAddressStepAndItsSheet() {
        // Signs in with the account this test expects to have no saved addresses, then taps
        // checkout.
        AppRunner.tapCheckout(AppRunner.accountTab("omar@shopdemo.net", "omar1234"))
        val checkout = AppRunner.follow(CheckoutActivity::class.java)
        AppRunner.runUntil("the address step") { checkout.supportFragmentManager.findFragmentByTag("ShippingAddressFragment")?.view != null && DialogHelper.getDialog() == null }
        click(checkout, "ShippingAddressFragment", R.id.changeAddressLayout)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // a new address given up: the step asks again, and this answer lacks the address data
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.newAddressLayout)!!.performClick()
        // The next shippingAddress answer is replaced with one that has error 0 but no address
        // data, and the step must still end its wait.
        StoreFaults.answer("shippingAddress", """{"error": 0, "fault": 0, "message": ""}""")
        // A cancelled result from the address form makes the step ask the store again, and that
        // request gets the answer set above.
        shadowOf(checkout).receiveResult(AppRunner.started(), Activity.RESULT_CANCELED, null)
        // The wait ends only when no dialog remains, which shows the step closed its wait on the
        // bare answer. The sheet must still open afterwards.
        AppRunner.runUntil("the step's answer") { DialogHelper.getDialog() == null }
        click(checkout, "ShippingAddressFragment", R.id.changeAddressLayout)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aFailedAnswerAtTheShippingOrPaymentStepEndsTheWaitAndShowsTheError() {
        val (checkout, _) = checkout()
        // The shipping call fails with 500 before continue. The shipping step must show its error
        // layout and the generic message, and leave no dialog open.
        StoreFaults.fail("shippingMethod", 500)
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        AppRunner.runUntil("the shipping step's error") { checkout.supportFragmentManager.findFragmentByTag("ShippingMethodFragment")?.view?.findViewById<View>(R.id.errorLayout)?.visibility == View.VISIBLE }
        assertEquals(checkout.getString(R.string.error_message), message(checkout, "ShippingMethodFragment", R.id.toastTxt))
        assertNull(DialogHelper.getDialog())
        StoreFaults.clear()
        // Back returns to the address step, so continue can be clicked again, this time with the
        // payment call failing.
        checkout.onBackPressedDispatcher.onBackPressed()
        AppRunner.idle(300)
        StoreFaults.fail("paymentMethod", 500)
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        choose(checkout, "ShippingMethodFragment", "Flat Shipping Rate")
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        AppRunner.runUntil("the payment step's error") { checkout.supportFragmentManager.findFragmentByTag("PaymentMethodFragment")?.view?.findViewById<View>(R.id.errorLayout)?.visibility == View.VISIBLE }
        // The payment step writes its message to messageText, while the shipping step uses
        // toastTxt.
        assertEquals(checkout.getString(R.string.error_message), message(checkout, "PaymentMethodFragment", R.id.messageText))
        assertNull(DialogHelper.getDialog())
    }

    @Test
    fun eachStepRefusesWhatItsCodeRefuses() {
        val (checkout, s) = checkout()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        // Waits for the flat rate in the form the step builds: title, a space, then the price in
        // brackets with spaces inside and a trailing space.
        AppRunner.runUntil("the quotes") { "Flat Shipping Rate ( ${server.money(5.0, s)} ) " in texts(checkout) }
        // Proceeding with no method chosen is refused on the step itself, before any store call.
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        assertEquals(checkout.getString(R.string.select_shipping_method), message(checkout, "ShippingMethodFragment", R.id.toastTxt))
        choose(checkout, "ShippingMethodFragment", "Pick up from store")
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        AppRunner.runUntil("the payment methods") { "Cash On Delivery" in texts(checkout) }
        click(checkout, "PaymentMethodFragment", R.id.placeOrderButton)
        assertEquals(checkout.getString(R.string.select_payment_method), message(checkout, "PaymentMethodFragment", R.id.messageText))
        choose(checkout, "PaymentMethodFragment", "Cash On Delivery")
        click(checkout, "PaymentMethodFragment", R.id.placeOrderButton)
        // With a payment method chosen but nothing ticked, the refusal is please_select_gdpr, and
        // confirmation is never reached.
        assertEquals(checkout.getString(R.string.please_select_gdpr), message(checkout, "PaymentMethodFragment", R.id.messageText))
        assertTrue(checkout.supportFragmentManager.findFragmentByTag("ConfirmOrderFragment") == null)
    }
}
