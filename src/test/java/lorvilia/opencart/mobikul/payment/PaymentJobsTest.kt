/*
 * Exercises the embedded card payment SDK and its use cases against a shared local payment gateway
 * that records invoices but never completes a payment. Each test sets the SDK's API key and hosts
 * an MFPaymentCardView in a fresh activity. It opens a session through InitiateSessionUseCase and
 * renders the card page into the view's WebView. The page talks back to the app through a
 * JavaScript interface named Android. The tests call that bridge directly, or run the page's
 * script under Rhino with fake DOM objects, to check each outcome code the SDK reports. Other
 * tests cover the payment page's status check, the payment method list, callback fetching, the
 * device description, share upload requests and an empty API key.
 */
package lorvilia.opencart.mobikul.payment

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.webkit.WebView
import app.model.MFError
import app.model.MFInitiateSessionResponse
import app.payment.client.DeviceInfo
import app.payment.client.SdkConfig
import app.usecase.CallbackUseCase
import app.usecase.InitiatePaymentUseCase
import app.usecase.InitiateSessionUseCase
import com.cybefen.sdk.views.PaymentExecutor
import com.cybefen.sdk.views.PaymentResult
import com.cybefen.sdk.views.embeddedpayment.MFPaymentCardView
import com.cybefen.sdk.views.embeddedpayment.PaymentBridge
import com.facebook.FacebookException
import com.facebook.HttpMethod
import com.marvel.orobaCenter.R
import g.f.a.i.executepayment.ExecutePaymentRequest
import g.f.a.i.initiatepayment.CurrencyRequest
import g.f.a.i.paymentstatus.PaymentStatusData
import g.f.a.i.paymentstatus.PaymentStatusQuery
import kotlinx.coroutines.runBlocking
import lorvilia.opencart.mobikul.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.PaymentGatewayServer
import java.io.File
import java.util.Calendar

/** The embedded payment SDK against the payment gateway stand-in, which takes no payment. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    private val gateway = PaymentGatewayServer.shared()
    private lateinit var activity: Activity

    @Before
    fun host() {
        // Runs before every test, so the empty key set by the key test does not carry over into
        // others.
        SdkConfig.apiKey = "test-key"
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun cardView(): MFPaymentCardView {
        // The card view is built from an attribute set holding a 220dp layout height and becomes
        // the activity's whole content.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_height, "220dp").build()
        return MFPaymentCardView(activity, attrs).also { activity.setContentView(it) }
    }

    /**
     * A KWD request for 12.5 with a phone number, email and language "en". paymentMethodId stays
     * null unless a test passes one, which the embedded flow refuses.
     */
    private fun request(paymentMethodId: Int? = null) = ExecutePaymentRequest(paymentMethodId, "KWD", null, null, "Ann Lee",
        "+965", 12.5, null, "", null, "50000000", "en", "ann@example.com", null, null, null, null)

    /**
     * Blocks until the gateway opens a session. data is asserted non-null, so a refused session
     * fails the test right here.
     */
    private fun session(): MFInitiateSessionResponse = runBlocking { InitiateSessionUseCase(PaymentExecutor.gateway()).execute() }.data!!

    /**
     * Returns a reader instead of the answer, because the callback may fire later. The reader
     * yields null until submitPayment reports an invoice id and result.
     */
    private fun submit(card: MFPaymentCardView, request: ExecutePaymentRequest): () -> Pair<String, PaymentResult<PaymentStatusData>>? {
        var answer: Pair<String, PaymentResult<PaymentStatusData>>? = null
        card.submitPayment(activity, request, "en") { id, result -> answer = id to result }
        return { answer }
    }

    private fun webView(card: MFPaymentCardView) = card.findViewById<WebView>(R.id.mf_logo_image_id)!!

    /**
     * The cast to Failure makes any other result, or a missing one, throw and fail the test.
     */
    private fun failure(result: PaymentResult<*>?) = (result as PaymentResult.Failure).error

    @Test
    fun cardPaymentAtConfirmationIsExecutedThroughTheGatewayAndReportedUnpaid() {
        val session = session()
        val card = cardView()
        card.renderCard(session)
        // The page is loaded as base64 data, so it is decoded before checking that its script
        // hands the session id to callExecutePayment.
        val page = String(Base64.decode(shadowOf(webView(card)).lastLoadData.data, Base64.DEFAULT))
        assertTrue(page.contains("Android.callExecutePayment(\"${session.sessionId}\")"))

        val answer = submit(card, request())
        // Submitting only loads the page's submit() into the WebView. Robolectric runs no
        // JavaScript, so the next line calls the bridge the way the page would.
        assertEquals("javascript:submit()", shadowOf(webView(card)).lastLoadedUrl)
        (shadowOf(webView(card)).getJavascriptInterface("Android") as PaymentBridge).callExecutePayment(session.sessionId!!)
        AppRunner.runUntil("the payment's outcome") { answer() != null }

        // Exactly one invoice on the gateway must carry this session id, and it must name the
        // SDK's callback URL.
        val invoice = gateway.invoices.values.single { it["SessionId"]?.asString == session.sessionId }
        assertEquals(SdkConfig.CALL_BACK_URL, invoice["CallBackUrl"].asString)
        // The answer's id is empty and the result is failure 107, because the gateway records the
        // invoice but never pays it.
        assertEquals("", answer()!!.first)
        assertEquals(MFError(107, "Not paid: this gateway takes no payments"), failure(answer()!!.second))
    }

    @Test
    fun paymentPageStatusCheckQueriesTheInvoiceItIsGiven() {
        // Executes a payment directly to get a real invoice id. The language is set before the
        // call, and the request borrows a fresh session's id.
        val invoiceId = runBlocking {
            SdkConfig.apiLang = "en"
            val req = request().apply { sessionId = session().sessionId }
            app.usecase.ExecutePaymentUseCase(PaymentExecutor.gateway()).execute(req).response!!.invoiceId!!
        }
        // the payment page, given the invoice, asks its status when the gateway returns to the success URL
        val page = Robolectric.buildActivity(lorvilia.opencart.mobikul.activity.PaymentWebViewActivity::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), lorvilia.opencart.mobikul.activity.PaymentWebViewActivity::class.java)
                .putExtra("code", "cybefen_v2").putExtra("invoiceId", invoiceId.toString()).putExtra("checkout_id", "1")
                .putExtra("long_url", gateway.url() + "/pay").putExtra("success_url", "/paid")).setup().get()
        val web = page.findCachedView(lorvilia.opencart.mobikul.ViewIds.webView) as WebView
        // Calls the WebViewClient directly with the gateway host and the success path plus a
        // paymentId, as if navigation had reached it. The page's toast then shows "Fail: "
        // followed by the error as JSON.
        shadowOf(web).webViewClient.onPageStarted(web, gateway.url() + "/paid?paymentId=1", null)
        AppRunner.runUntil("the invoice's status") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Fail: " + com.google.gson.Gson().toJson(MFError(107, "Not paid: this gateway takes no payments")),
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        var result: PaymentResult<PaymentStatusData>? = null
        // An invoice id 500 above the real one is unknown to the gateway, which answers 404 "Not
        // found".
        PaymentExecutor.getPaymentStatus(PaymentStatusQuery((invoiceId + 500).toString()), "en") { result = it }
        AppRunner.runUntil("the unknown invoice's status") { result != null }
        assertEquals(MFError(404, "Not found"), failure(result))
    }

    @Test
    fun sdkListsPaymentMethodsFetchesTheCallbackUrlAndDescribesTheDevice() {
        val methods = runBlocking { InitiatePaymentUseCase(PaymentExecutor.gateway()).execute(CurrencyRequest()) }.data!!.paymentMethods
        // The gateway lists three methods, and every image URL points under the gateway's own
        // /images/ path.
        assertEquals(3, methods.size)
        assertTrue(methods.all { it.imageUrl.startsWith(gateway.url() + "/images/") })

        // The paymentId from the callback URL's query comes back under Data.paymentId in the
        // fetched JSON.
        val callback = runBlocking { CallbackUseCase(PaymentExecutor.gateway()).fetchCallback(gateway.url() + "/callback?paymentId=7") }
        assertEquals("7", callback.asJsonObject["Data"].asJsonObject["paymentId"].asString)

        // The expected form joins phone-android, the OS release, native and 2.2.0 with hyphens.
        assertEquals("phone-android-${Build.VERSION.RELEASE}-native-2.2.0", DeviceInfo(activity).describe())
    }

    @Test
    fun shareUploadRequestIsBuiltFromAFileOrContentUriAndOtherUrisAreRefused() {
        // Four bytes are enough, since only the built request's fields are checked.
        val file = File.createTempFile("shot", ".png").apply { writeBytes(ByteArray(4)) }
        for (uri in listOf(Uri.fromFile(file), Uri.parse("content://media/external/images/1"))) {
            val request = com.facebook.share.a.a.a(null, uri, null)
            assertEquals("me/staging_resources", request.graphPath)
            assertEquals(HttpMethod.POST, request.httpMethod)
            assertTrue(request.parameters.containsKey("file"))
        }
        // runCatching turns the expected throw into a value, so its type and message can be
        // compared.
        val refused = runCatching { com.facebook.share.a.a.a(null, Uri.parse("https://example.com/a.png"), null) }.exceptionOrNull()
        assertEquals("The image Uri must be either a file:// or content:// Uri", (refused as FacebookException).message)
    }

    @Test
    fun requestCarryingAPaymentMethodIdIsRefusedWith112AndThePageIsNotSubmitted() {
        val card = cardView()
        card.renderCard(session())
        // A request carrying paymentMethodId is refused at once with 112. The answer is therefore
        // read without waiting, and the page's submit() must never be loaded.
        val answer = submit(card, request(paymentMethodId = 2))
        assertEquals(MFError(112, "You can't pass paymentMethodId while using embedded payment"), failure(answer()!!.second))
        assertNotEquals("javascript:submit()", shadowOf(webView(card)).lastLoadedUrl)
    }

    @Test
    fun cardFieldsAreCheckedOnTheDeviceAndAFailureFromThePageReachesTheApp() {
        val card = cardView()
        val session = session()
        card.renderCard(session)
        val page = String(Base64.decode(shadowOf(webView(card)).lastLoadData.data, Base64.DEFAULT))
        // Cuts the first inline script block out of the rendered page so it can run outside the
        // WebView.
        val script = page.substringAfter("<script>").substringBefore("</script>")
        // Taking % 100 keeps the last two digits of next year, so the valid expiry always lies in
        // the future.
        val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100
        fun submitPage(name: String, number: String, expiry: String, cvv: String): String {
            // Rhino needs a Context entered on this thread. optimizationLevel -1 makes it
            // interpret the script, and exit in finally releases the context even if evaluation
            // throws.
            val js = org.mozilla.javascript.Context.enter()
            try {
                js.optimizationLevel = -1
                val scope = js.initStandardObjects()
                // Defines fake form fields, a document that serves them by id or by tag, and an
                // Android bridge that writes which call the page made into out. The page script
                // then runs, submit() is called, and out is the last expression, which becomes the
                // result.
                js.evaluateString(scope, """
                    var els={name:{value:'$name'},number:{value:'$number'},expiry:{value:'$expiry'},cvv:{value:'$cvv'}},out='';
                    var document={getElementById:function(i){return els[i]},getElementsByTagName:function(){return [els.name,els.number,els.expiry,els.cvv]}};
                    var Android={returnPaymentFailed:function(m){out='failed: '+m},callExecutePayment:function(s){out='execute: '+s}};
                    """ + script + "\nsubmit(); out", "page", 1, null).let { return it.toString() }
            } finally {
                org.mozilla.javascript.Context.exit()
            }
        }
        val valid = arrayOf("Ann Lee", "4111 1111 1111 1111", "12/$nextYear", "123")
        // Each following line breaks one field of this valid set, and the page must report it
        // instead of calling execute. The broken fields are an empty name, the valid number with
        // its last digit changed, month 13, a past year and a two-digit code.
        assertEquals("execute: ${session.sessionId}", submitPage(valid[0], valid[1], valid[2], valid[3]))
        assertEquals("failed: Invalid card holder name", submitPage("", valid[1], valid[2], valid[3]))
        assertEquals("failed: Invalid card number", submitPage(valid[0], "4111111111111112", valid[2], valid[3]))
        assertEquals("failed: Invalid expiry month", submitPage(valid[0], valid[1], "13/$nextYear", valid[3]))
        assertEquals("failed: Invalid expiry year", submitPage(valid[0], valid[1], "01/20", valid[3]))
        assertEquals("failed: Invalid security code", submitPage(valid[0], valid[1], valid[2], "12"))

        // A failure the page reports through the bridge reaches the submit callback as code 108
        // with the page's message.
        val answer = submit(card, request())
        (shadowOf(webView(card)).getJavascriptInterface("Android") as PaymentBridge).returnPaymentFailed("Invalid card number")
        assertEquals(MFError(108, "Invalid card number"), failure(answer()!!.second))
    }

    @Test
    fun sdkRefusesToRunWithoutAnApiKeyAndTheGatewayRefusesAMissingKey() {
        // With an empty key the SDK refuses on its own with 102 and sends no request.
        SdkConfig.apiKey = ""
        var result: PaymentResult<PaymentStatusData>? = null
        PaymentExecutor.getPaymentStatus(PaymentStatusQuery("1001"), "en") { result = it }
        AppRunner.runUntil("the refusal") { result != null }
        assertEquals(MFError(102, "The API token key is empty"), failure(result))

        // Called through the use case directly, the gateway refuses the missing key with HTTP 401,
        // raised as an HttpException.
        val refused = runCatching { runBlocking { InitiateSessionUseCase(PaymentExecutor.gateway()).execute() } }.exceptionOrNull()
        assertEquals(401, (refused as retrofit2.HttpException).code())
    }
}
