package lorvilia.opencart.mobikul.checkout

import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cybefen.sdk.views.embeddedpayment.MFPaymentCardView
import com.cybefen.sdk.views.embeddedpayment.PaymentBridge
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.OrderPlaceActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.PaymentGatewayServer
import stubserver.StoreServer

/** The checkout's jobs, from the app's start with products in the cart, against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private val server = AppRunner.useStoreServer()

    /** From the launcher: Sara logs in on the account tab, two of product 41 go in her cart, and the cart's checkout opens the address step. */
    private fun checkout(): Pair<CheckoutActivity, StoreServer.Session> {
        val main = AppRunner.accountTab()
        val s = server.session(AppSharedPreference.getWkToken(main, AppConstants.customerDataKey))!!
        synchronized(s) { s.cart["41"] = 2 }
        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        val cart = AppRunner.follow(Cart::class.java)
        AppRunner.runUntil("the cart") { cart.binding.mainProgressBar.visibility == View.GONE }
        cart.binding.applyLayout.performClick()
        val checkout = AppRunner.follow(CheckoutActivity::class.java)
        AppRunner.runUntil("the address step") { "12 Olaya Street" in texts(checkout) }
        return checkout to s
    }

    private fun texts(checkout: CheckoutActivity) = AppRunner.texts(checkout.window.decorView)

    private fun step(checkout: CheckoutActivity, tag: String): View =
        checkout.supportFragmentManager.findFragmentByTag(tag)?.view ?: error("$tag is not shown")

    private fun click(checkout: CheckoutActivity, tag: String, id: Int) = step(checkout, tag).findViewById<View>(id)!!.performClick()

    /** Checks the step's radio button whose text starts with [title]. */
    private fun choose(checkout: CheckoutActivity, tag: String, title: String) {
        AppRunner.runUntil(title) { checkout.supportFragmentManager.findFragmentByTag(tag)?.view?.let { v -> AppRunner.find(v) { it is CompoundButton && it.text.startsWith(title) } } != null }
        AppRunner.find(step(checkout, tag)) { it is CompoundButton && it.text.startsWith(title) }!!.performClick()
    }

    private fun message(checkout: CheckoutActivity, tag: String, id: Int) = step(checkout, tag).findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aCustomerChecksOutWithBankTransferAndTheOrderIsPlaced() {
        val (checkout, s) = checkout()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        AppRunner.runUntil("the shipping step") { checkout.supportFragmentManager.findFragmentByTag("ShippingMethodFragment")?.view != null }
        step(checkout, "ShippingMethodFragment").findViewById<TextView>(R.id.shippingComment)!!.text = "Ring twice"
        choose(checkout, "ShippingMethodFragment", "Flat Shipping Rate")
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        choose(checkout, "PaymentMethodFragment", "Bank Transfer")
        step(checkout, "PaymentMethodFragment").findViewById<CompoundButton>(R.id.termsCheckBox)!!.isChecked = true
        click(checkout, "PaymentMethodFragment", R.id.placeOrderButton)
        AppRunner.runUntil("the confirmation") { checkout.supportFragmentManager.findFragmentByTag("ConfirmOrderFragment")?.view != null }
        AppRunner.idle(300)
        val review = AppRunner.texts(step(checkout, "ConfirmOrderFragment"))
        assertTrue(review.toString(), "Bank Transfer" in review && "Flat Shipping Rate" in review && "Sara Demo" in review)
        assertTrue(review.toString(), server.money(5.0, s) in review)
        click(checkout, "ConfirmOrderFragment", R.id.placeOrderButton)
        val placed = AppRunner.follow(OrderPlaceActivity::class.java)
        assertEquals("Your order has been placed!", placed.binding.heading.text.toString())
        assertTrue(placed.binding.message.text.toString().contains("account 0123456789"))
        assertTrue(s.cart.isEmpty())
        val order = server.catalog().getAsJsonObject("account").getAsJsonArray("orders").last().asJsonObject
        assertEquals("Ring twice", order.get("comment").asString)
        placed.binding.continueButton.performClick()
        AppRunner.follow(MainActivity::class.java)
    }

    @Test
    fun aCardPaymentAtConfirmationIsReportedUnpaidAndNoOrderIsPlaced() {
        PaymentGatewayServer.shared()
        val (checkout, s) = checkout()
        val orders = server.catalog().getAsJsonObject("account").getAsJsonArray("orders").size()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        choose(checkout, "ShippingMethodFragment", "Flat Shipping Rate")
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        choose(checkout, "PaymentMethodFragment", "Card payment")
        step(checkout, "PaymentMethodFragment").findViewById<CompoundButton>(R.id.termsCheckBox)!!.isChecked = true
        click(checkout, "PaymentMethodFragment", R.id.placeOrderButton)
        val web = checkout.findViewById<MFPaymentCardView>(R.id.paymentCardView)!!.findViewById<WebView>(R.id.mf_logo_image_id)!!
        AppRunner.runUntil("the card form") { shadowOf(web).lastLoadData != null }
        assertEquals(View.VISIBLE, checkout.binding!!.paymentLayout.visibility)
        val session = Regex("callExecutePayment\\(\"([^\"]+)\"\\)").find(String(Base64.decode(shadowOf(web).lastLoadData.data, Base64.DEFAULT)))!!.groupValues[1]
        ShadowToast.reset()
        checkout.findViewById<View>(R.id.payButton)!!.performClick()
        assertEquals("javascript:submit()", shadowOf(web).lastLoadedUrl)
        (shadowOf(web).getJavascriptInterface("Android") as PaymentBridge).callExecutePayment(session)
        AppRunner.runUntil("the payment's failure") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Not paid: this gateway takes no payments", ShadowToast.getTextOfLatestToast())
        assertEquals(orders, server.catalog().getAsJsonObject("account").getAsJsonArray("orders").size())
        assertEquals(2, s.cart["41"])
        assertTrue(shadowOf(checkout).nextStartedActivity == null)
    }

    @Test
    fun eachStepRefusesWhatItsCodeRefuses() {
        val (checkout, s) = checkout()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        AppRunner.runUntil("the quotes") { "Flat Shipping Rate ( ${server.money(5.0, s)} ) " in texts(checkout) }
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        assertEquals(checkout.getString(R.string.select_shipping_method), message(checkout, "ShippingMethodFragment", R.id.toastTxt))
        choose(checkout, "ShippingMethodFragment", "Pick up from store")
        click(checkout, "ShippingMethodFragment", R.id.proceedButton)
        AppRunner.runUntil("the payment methods") { "Cash On Delivery" in texts(checkout) }
        click(checkout, "PaymentMethodFragment", R.id.placeOrderButton)
        assertEquals(checkout.getString(R.string.select_payment_method), message(checkout, "PaymentMethodFragment", R.id.messageText))
        choose(checkout, "PaymentMethodFragment", "Cash On Delivery")
        click(checkout, "PaymentMethodFragment", R.id.placeOrderButton)
        assertEquals(checkout.getString(R.string.please_select_gdpr), message(checkout, "PaymentMethodFragment", R.id.messageText))
        assertTrue(checkout.supportFragmentManager.findFragmentByTag("ConfirmOrderFragment") == null)
    }
}
