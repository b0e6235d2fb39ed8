/*
 * Runs a logged-in checkout to the confirmation of a payment method whose payment happens outside
 * the app, then drives the provider's page or SDK screen to an unpaid result. confirmation and
 * paymentPage share the path: they place the order, follow to PaymentWebViewActivity and check
 * that it loaded the store's pay/<code>/checkout URL. Most tests record the order count before
 * paying and end by checking that the count is unchanged and the cart still holds two of product
 * 41. The last test uses the payment SDK's own activity instead of a web page and hands its result
 * back to the checkout.
 */
package lorvilia.opencart.mobikul.checkout

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.marvel.orobaCenter.R
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity as HyperPayCheckout
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.activity.PaymentWebViewActivity
import lorvilia.opencart.mobikul.image.DialogHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StoreServer

/** Payments outside the app (provider web pages, HyperPay) from the app's start; every provider stand-in answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class WebPaymentJobsTest {
    /**
     * Shared store server. Its url() is the prefix of the payment pages, and its order count is
     * compared before and after each attempt.
     */
    private val server = AppRunner.useStoreServer()

    /** From the launcher: Sara logs in, two of product 41 go in her cart, and checkout runs to the confirmation of payment method [title]. */
    private fun confirmation(title: String): Pair<CheckoutActivity, StoreServer.Session> {
        val (checkout, s) = checkout()
        // Accepts the address step so that toConfirmation starts on the shipping step.
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        toConfirmation(checkout, "Flat Shipping Rate", title)
        return checkout to s
    }

    /** Places the order at the confirmation: the app opens the payment page, on the provider [code]'s page. */
    private fun paymentPage(checkout: CheckoutActivity, code: String): Pair<PaymentWebViewActivity, WebView> {
        // Placing the order starts PaymentWebViewActivity, which AppRunner.follow then builds from
        // the started intent.
        click(checkout, "ConfirmOrderFragment", R.id.placeOrderButton)
        val page = AppRunner.follow(PaymentWebViewActivity::class.java)
        val web = page.findCachedView(ViewIds.webView) as WebView
        // The page must be the store's pay URL for this provider code, with a ref parameter. If
        // the check fails, the actual URL is shown as the message.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(server.url() + "pay/$code/checkout?ref="))
        return page to web
    }

    @Test
    fun tamaraPageGoesToTheFailUrlAndTheAppCancelsWithoutAnOrder() {
        val (checkout, s) = confirmation("Tamara")
        val orders = orders()
        val (page, web) = paymentPage(checkout, "tamarapay")
        ShadowToast.reset()
        // browse follows the page's loads and returns the last URL. Reaching the fail_url from the
        // activity's intent makes the app show the cancel toast and finish.
        assertTrue(AppRunner.browse(web).startsWith(page.intent.getStringExtra("fail_url")!!))
        assertEquals(page.getString(R.string.order_cancel), ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
        assertEquals(orders, orders())
        assertEquals(2, s.cart["41"])
    }

    @Test
    fun aReturnToTheSuccessUrlWithoutPaymentIsRefusedByTheStore() {
        val (checkout, s) = confirmation("Tamara")
        val orders = orders()
        val (page, web) = paymentPage(checkout, "tamarapay")
        ShadowToast.reset()
        // Acts as if the page began loading success_url without any payment. The store then
        // refuses the order, so the page closes with the cancel message and starts nothing.
        shadowOf(web).webViewClient.onPageStarted(web, page.intent.getStringExtra("success_url"), null)
        AppRunner.runUntil("the store's answer") { page.isFinishing }
        assertEquals(page.getString(R.string.order_cancel), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(page).nextStartedActivity)
        assertEquals(orders, orders())
        assertEquals(2, s.cart["41"])
    }

    @Test
    fun aLinkToAnAppOnThePaymentPageOpensThatAppAndAWebLinkLoadsInThePage() {
        val (checkout, _) = confirmation("Tamara")
        val (_, web) = paymentPage(checkout, "tamarapay")
        // Builds a request for shouldOverrideUrlLoading. A result of false lets the WebView load
        // the URL itself, while true means the app handled it.
        fun open(link: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertFalse(open(server.url() + "pay/tamarapay/checkout?ref=2"))
        val app = "tamara://pay?return=https%3A%2F%2Fshop.example%2Fdone"
        // A link with a non-web scheme is handed out as an ACTION_VIEW intent carrying the exact
        // link, with its escapes left as they are.
        assertTrue(open(app))
        val handed = AppRunner.started()
        assertEquals(Intent.ACTION_VIEW, handed.action)
        assertEquals(app, handed.dataString)
    }

    @Test
    fun noonPaymentsPageEndsOnTheStoresFailurePageWithoutAnOrder() {
        val (checkout, s) = confirmation("Noon Payments")
        val orders = orders()
        val (page, web) = paymentPage(checkout, "noonpayments")
        // This provider ends on the store's failure page, and the app stays open there instead of
        // finishing.
        assertTrue(AppRunner.browse(web).startsWith(server.url() + "pay/noonpayments/failure"))
        AppRunner.idle(500)
        assertFalse(page.isFinishing)
        assertEquals(orders, orders())
        assertEquals(2, s.cart["41"])
    }

    @Test
    fun senangPayPageEndsOnTheStoresFailurePageAndLeavingItAsksFirst() {
        val (checkout, s) = confirmation("SenangPay")
        val orders = orders()
        val (page, web) = paymentPage(checkout, "apgsenangpay")
        assertTrue(AppRunner.browse(web).startsWith(server.url() + "pay/apgsenangpay/failure"))
        // Home asks before leaving. Cancel keeps the page open, and a later confirm from the same
        // dialog closes it.
        shadowOf(page).clickMenuItem(android.R.id.home)
        val texts = AppRunner.texts(DialogHelper.dialog!!.window!!.decorView)
        assertTrue(texts.toString(), page.getString(R.string.exit) in texts && page.getString(R.string.are_you_sure_payment_cancel) in texts)
        DialogHelper.dialog!!.findViewById<View>(cn.pedant.SweetAlert.R.id.cancel_button)!!.performClick()
        AppRunner.idle(500)
        assertFalse(page.isFinishing)
        // A full back press, down then up, opens the same exit dialog again.
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        DialogHelper.dialog!!.findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button)!!.performClick()
        assertTrue(page.isFinishing)
        assertEquals(orders, orders())
        assertEquals(2, s.cart["41"])
    }

    @Test
    fun hyperPayCheckoutComesBackNotPaidAndTheAppCancelsWithoutAnOrder() {
        val (checkout, s) = confirmation("Credit card")
        val orders = orders()
        click(checkout, "ConfirmOrderFragment", R.id.placeOrderButton)
        val sent = shadowOf(checkout).nextStartedActivityForResult
        // The SDK is started for result with request code 242, with only the VISA brand and in
        // test mode.
        assertEquals(242, sent.requestCode)
        assertEquals(listOf("VISA"), sent.intent.getStringArrayListExtra(HyperPayCheckout.PAYMENT_BRANDS))
        assertEquals("TEST", sent.intent.getStringExtra(HyperPayCheckout.PROVIDER_MODE))
        // Builds the SDK's activity from the app's intent and passes its result code and data back
        // to the checkout unchanged. The app treats the result as unpaid and shows the cancel
        // toast while staying open.
        val sdk = Robolectric.buildActivity(HyperPayCheckout::class.java, sent.intent).setup().get()
        ShadowToast.reset()
        shadowOf(checkout).receiveResult(sent.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        assertEquals(checkout.getString(R.string.order_cancel), ShadowToast.getTextOfLatestToast())
        assertFalse(checkout.isFinishing)
        assertEquals(orders, orders())
        assertEquals(2, s.cart["41"])
    }
}
