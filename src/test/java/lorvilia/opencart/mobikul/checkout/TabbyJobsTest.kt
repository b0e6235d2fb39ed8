/*
 * Drives a logged-in checkout to the confirmation step with a pay-later method, then exercises the
 * provider page that the app opens in the CheckoutTabbyFragment WebView. Each test builds its flow
 * through payLater, which reuses the shared checkout helpers and wraps the activity and store
 * session in Paying. The WebView is looked up lazily because the fragment appears only after the
 * app has created a session with the provider server. Session requests are read back from
 * provider.sessions by the sessionId query parameter of the loaded URL. runPage replays the page's
 * script in Rhino to collect the messages it would post, and post feeds those messages back
 * through the app's JavaScript interface.
 */
package lorvilia.opencart.mobikul.checkout

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.tabbysession.AUTH_TOKEN_TEST
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StoreServer
import stubserver.TabbyServer
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/** Paying later at the confirmation step: the provider's session, its page's messages and its file chooser, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TabbyJobsTest {
    /**
     * The store server is shared between tests. Tests here change its catalog and read its order
     * count, so each catalog change is undone in a finally block.
     */
    private val server = AppRunner.useStoreServer()
    /**
     * The shared provider server keeps every request it receives in sessions, keyed by session id.
     * Because the map is never cleared, tests compare its size rather than expecting it to be
     * empty.
     */
    private val provider = TabbyServer.shared()

    /**
     * Holds the checkout activity and the store session for one placed order. The session's cart
     * lets tests check that the two items are still there after an unpaid attempt.
     */
    private class Paying(val checkout: CheckoutActivity, val session: StoreServer.Session) {
        /** The pay-later page's WebView, once the app has opened it. */
        val web: WebView by lazy {
            // The first access blocks until the fragment is added, which happens only after the
            // app's session request returns. Because of this wait, requireView on the next line
            // finds a view.
            AppRunner.runUntil("the pay-later page") { checkout.supportFragmentManager.findFragmentByTag("CheckoutTabbyFragment")?.view != null }
            checkout.supportFragmentManager.findFragmentByTag("CheckoutTabbyFragment")!!.requireView().findViewById<WebView>(R.id.webview)!!
        }
    }

    /** From the launcher: Sara logs in, two of product 41 go in her cart, checks out with flat shipping and [method], and places the order. */
    private fun payLater(method: String): Paying {
        // Logs in, fills the cart and opens the address step. The continue click accepts the
        // address already shown, so toConfirmation starts on the shipping step.
        val (checkout, s) = checkout()
        click(checkout, "ShippingAddressFragment", R.id.continueButton)
        // Ends with the confirmation shown. For these methods the app goes on to create the
        // provider session by itself, with no further tap.
        toConfirmation(checkout, "Flat Shipping Rate", method)
        return Paying(checkout, s)
    }

    /**
     * Returns null when the key is absent, so a missing parameter fails the following equality
     * check or map lookup.
     */
    private fun query(url: String, key: String) = Uri.parse(url).getQueryParameter(key)

    /** The page the app opened, from the provider, run as the WebView would with the script the app injects once it has loaded; [then] runs after. Answers the messages the page sent to the app. */
    private fun runPage(web: WebView, then: String = ""): List<List<String>> {
        // Calls onPageFinished by hand because Robolectric loads no pages. The app's client reacts
        // by evaluating its script, and the shadow records that script as lastEvaluatedJavascript.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        // Fetches the page from the provider server over HTTP and keeps only the body of its first
        // inline script block.
        val page = URL(shadowOf(web).lastLoadedUrl).readText().substringAfter("<script>").substringBefore("</script>")
        // The Rhino context is bound to the current thread, so it is exited in finally even when
        // evaluation throws.
        val js = org.mozilla.javascript.Context.enter()
        try {
            // Level -1 runs the script in Rhino's interpreter instead of compiling it to classes.
            js.optimizationLevel = -1
            val scope = js.initStandardObjects()
            // The prelude defines the globals the page expects. tabbyAppListener records each
            // postMessage call as one pipe-joined line, setTimeout queues callbacks instead of
            // running them, and document returns empty objects. After the page and the app's
            // script run, queued callbacks are drained at most 50 times, so a callback that keeps
            // rescheduling cannot loop forever. Then [then] runs, and the joined lines become the
            // script's result.
            val sent = js.evaluateString(scope, """
                var sent = [], pending = [];
                var tabbyAppListener = {postMessage: function(msg, id, amount, status) { sent.push([msg, id, amount, status].join('|')) }};
                var setTimeout = function(f) { pending.push(f) };
                var document = {getElementById: function() { return {} }};
                """ + page + "\n" + shadowOf(web).lastEvaluatedJavascript + "\nfor (var i = 0; i < 50 && pending.length; i++) pending.shift()();\n" + then + "\nsent.join('\\n')", "page", 1, null)
            // Turns each line back into one message of fields. For example,
            // CREATED|id|amount|created gives four fields, and undefined arguments join as empty
            // strings, so close|||close gives close, "", "", close.
            return sent.toString().lines().filter { it.isNotEmpty() }.map { it.split("|") }
        } finally {
            org.mozilla.javascript.Context.exit()
        }
    }

    /** Hands one message to the app's listener as the page's postMessage does. */
    private fun post(web: WebView, message: List<String>) {
        // Looks up the object the app registered under the same name the page's script calls.
        val bridge = shadowOf(web).getJavascriptInterface("tabbyAppListener")
        // Reflection with isAccessible reaches postMessage whatever the bridge class's visibility.
        // The message must have exactly four strings to match the four String parameters.
        bridge.javaClass.getDeclaredMethod("postMessage", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, *message.toTypedArray())
    }

    @Test
    fun payingLaterAtConfirmationSendsTheOrdersSessionAndOpensItsPage() {
        val paying = payLater("Pay later with Tabby")
        // Waits for a loaded URL because the session is created asynchronously after the
        // confirmation shows.
        AppRunner.runUntil("the session") { shadowOf(paying.web).lastLoadedUrl != null }
        val url = shadowOf(paying.web).lastLoadedUrl
        assertTrue(url, url.startsWith(provider.url() + "/checkout/"))
        assertEquals("pay_later", query(url, "product"))
        // The provider server keeps the JSON request body, and its payment object is what the app
        // built from the order.
        val sent = provider.sessions[query(url, "sessionId")]!!.getAsJsonObject("request").getAsJsonObject("payment")
        // The confirmed order that CheckoutActivity holds statically is the reference for the
        // expected amount and order id.
        val order = CheckoutActivity.confirmOrder!!.getContinue()!!
        assertEquals(order.getAmount(), sent.get("amount").asString)
        assertEquals("sara@shopdemo.net", sent.getAsJsonObject("buyer").get("email").asString)
        assertEquals("Sara Demo", sent.getAsJsonObject("buyer").get("name").asString)
        assertEquals(order.getOrderId(), sent.getAsJsonObject("order").get("reference_id").asString)
        assertEquals("5.0", sent.getAsJsonObject("order").get("shipping_amount").asString)
        val item = sent.getAsJsonObject("order").getAsJsonArray("items")[0].asJsonObject
        assertEquals("41", item.get("reference_id").asString)
        assertEquals(2, item.get("quantity").asInt)
        // Once the provider page is open, the confirmation's own place-order layout is hidden.
        assertEquals(View.GONE, step(paying.checkout, "ConfirmOrderFragment").findViewById<View>(R.id.placeOrderLayout)!!.visibility)
    }

    @Test
    fun thePagesMessagesReachTheAppWhichConfirmsNoUnpaidOrderAndClosesOnClose() {
        val paying = payLater("Split in 4 payments with Tabby")
        AppRunner.runUntil("the session") { shadowOf(paying.web).lastLoadedUrl != null }
        // Records the order count before any message, to show later that the messages alone add no
        // order.
        val orders = orders()
        // The extra script runs after the queued callbacks are drained, so its close message comes
        // last.
        val messages = runPage(paying.web, "Tabby.close();")
        // The session object is the provider's response, and the page's messages must repeat its
        // payment id and amount.
        val session = provider.sessions[query(shadowOf(paying.web).lastLoadedUrl, "sessionId")]!!.getAsJsonObject("session")
        val payment = session.getAsJsonObject("payment")
        assertEquals(listOf(listOf("CREATED", payment.get("id").asString, payment.get("amount").asString, "created"),
            listOf("REJECTED", payment.get("id").asString, payment.get("amount").asString, "rejected"), listOf("close", "", "", "close")), messages)

        // The CREATED message makes the app show a dialog while it checks with the store. Since
        // nothing was paid, no order is added, the cart keeps its two items and no next activity
        // starts.
        post(paying.web, messages[0])
        assertTrue(DialogHelper.getDialog()!!.isShowing)
        AppRunner.runUntil("the store's answer") { DialogHelper.getDialog()?.isShowing != true }
        assertEquals(orders, orders())
        assertEquals(2, paying.session.cart["41"])
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        ShadowToast.reset()
        // A REJECTED message is shown as a toast with the status text and leaves the checkout
        // open.
        post(paying.web, messages[1])
        assertEquals("REJECTED", ShadowToast.getTextOfLatestToast())
        assertFalse(paying.checkout.isFinishing)
        // the page's bridge calls the app on its own thread
        var failed: Throwable? = null
        // The worker thread mirrors the page's bridge calling from its own thread. An exception
        // thrown there would not fail the test, so it is kept in failed and checked after join.
        thread { runCatching { post(paying.web, messages[2]) }.onFailure { failed = it } }.join()
        // Lets the main looper run whatever the bridge call posted before the test checks that the
        // activity is finishing.
        AppRunner.idle(200)
        assertNull(failed)
        assertTrue(paying.checkout.isFinishing)
    }

    @Test
    fun aProductNameWithQuotesReachesTheSessionAsItIs() {
        // Changes the product's English name in the shared catalog. The original name is saved
        // here and restored in finally.
        val name = server.product("41").getAsJsonObject("name")
        val given = name.get("en").asString
        // The embedded double quotes must arrive unchanged in the item title of the JSON request
        // the app builds.
        name.addProperty("en", "Nordwell \"Lite\" 10")
        try {
            val paying = payLater("Pay later with Tabby")
            AppRunner.runUntil("the session") { shadowOf(paying.web).lastLoadedUrl != null }
            val sent = provider.sessions[query(shadowOf(paying.web).lastLoadedUrl, "sessionId")]!!.getAsJsonObject("request").getAsJsonObject("payment")
            assertEquals("Nordwell \"Lite\" 10", sent.getAsJsonObject("order").getAsJsonArray("items")[0].asJsonObject.get("title").asString)
        } finally {
            name.addProperty("en", given)
        }
    }

    @Test
    fun aRefusedSessionShowsTheErrorAndGoesBackToTheConfirmation() {
        // Finds the installment method's pay_later settings in the catalog. first throws if no
        // method has that code.
        val method = server.catalog().getAsJsonObject("checkout").getAsJsonArray("payment_methods")
            .map { it.asJsonObject }.first { it.get("code").asString == "tabby_installments" }.getAsJsonObject("pay_later")
        // With test mode on and the test token and key left as they are, the provider refuses the
        // session. The app shows its generic error, and no session is stored.
        method.addProperty("test_mode", true)
        try {
            val sessions = provider.sessions.size
            val paying = payLater("Split in 4 payments with Tabby")
            // Waits for the error toast. The idle that follows lets the fragment be removed before
            // the checks.
            AppRunner.runUntil("the refusal") { ShadowToast.getTextOfLatestToast() == paying.checkout.getString(R.string.error_message) }
            AppRunner.idle(200)
            assertNull(paying.checkout.supportFragmentManager.findFragmentByTag("CheckoutTabbyFragment"))
            assertTrue(step(paying.checkout, "ConfirmOrderFragment").isShown)
            // Equal session counts show that the refused request left nothing on the provider
            // server.
            assertEquals(sessions, provider.sessions.size)
        } finally {
            method.addProperty("test_mode", false)
        }
    }

    @Test
    fun inTestModeTheSessionUsesTheTestTokenAndThePageTheTestKey() {
        val method = server.catalog().getAsJsonObject("checkout").getAsJsonArray("payment_methods")
            .map { it.asJsonObject }.first { it.get("code").asString == "tabby_installments" }.getAsJsonObject("pay_later")
        // Turns on test mode and sets the static test credentials that the app reads in that mode.
        // All three are reset in finally so later tests run without them.
        method.addProperty("test_mode", true)
        AUTH_TOKEN_TEST = "Bearer sk_test_0001"
        CheckoutActivity.testKey = "pk_test_0001"
        try {
            val paying = payLater("Split in 4 payments with Tabby")
            AppRunner.runUntil("the session") { shadowOf(paying.web).lastLoadedUrl != null }
            val url = shadowOf(paying.web).lastLoadedUrl
            // The page URL carries the test key and the installments product for this method.
            assertEquals("pk_test_0001", query(url, "apiKey"))
            assertEquals("installments", query(url, "product"))
            val buyer = provider.sessions[query(url, "sessionId")]!!.getAsJsonObject("request").getAsJsonObject("payment").getAsJsonObject("buyer")
            // In test mode, the buyer email in the request is the provider's fixed test address
            // rather than the shopper's own.
            assertEquals("successful.payment@tabby.ai", buyer.get("email").asString)
        } finally {
            method.addProperty("test_mode", false)
            AUTH_TOKEN_TEST = ""
            CheckoutActivity.testKey = ""
        }
    }

    @Test
    fun thePagesFileChooserOpensThePickerAndHandsThePickedPictureBack() {
        val paying = payLater("Pay later with Tabby")
        // With camera and storage permissions granted, the chooser starts at once without asking
        // for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        var handed: Array<Uri>? = null
        // Called directly, with null chooser params. The callback keeps whatever the app hands
        // back.
        shadowOf(paying.web).webChromeClient.onShowFileChooser(paying.web, ValueCallback { handed = it }, null)
        // The started request is a chooser that wraps a content picker and offers camera capture
        // as its first extra option.
        val asked = shadowOf(paying.checkout).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, asked.action)
        assertEquals(Intent.ACTION_GET_CONTENT, (asked.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, (asked.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent).action)
        // A small temp file serves as the picked content. deleteOnExit removes it when the JVM
        // ends.
        val picked = File.createTempFile("receipt", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)); deleteOnExit() }
        shadowOf(paying.checkout).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The app hands back a copy in its own cache directory, not the picked URI, and the copy's
        // bytes must match the original.
        val file = File(handed!!.single().path!!)
        assertTrue(file.path.startsWith(paying.checkout.cacheDir.path))
        assertArrayEquals(picked.readBytes(), file.readBytes())
    }

    @Test
    fun withoutPermissionsTheChooserOffersTheGalleryAloneAndACameraPhotoOrACancelIsHandedBack() {
        val paying = payLater("Pay later with Tabby")
        val handed = mutableListOf<Array<Uri>>()
        val chrome = shadowOf(paying.web).webChromeClient
        chrome.onShowFileChooser(paying.web, ValueCallback { handed += it }, null)
        // Without granted permissions, the app asks for them first, and no picker starts until the
        // answer arrives.
        val request = shadowOf(paying.checkout).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
        // generateSequence drains every started-for-result intent until none is left, checking
        // that none of them is a chooser or a content picker.
        assertFalse(generateSequence { shadowOf(paying.checkout).nextStartedActivityForResult }.any { it.intent.action in listOf(Intent.ACTION_CHOOSER, Intent.ACTION_GET_CONTENT) })
        // Denies every requested permission. The app then falls back to a plain content picker for
        // the gallery.
        paying.checkout.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val gallery = shadowOf(paying.checkout).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        // A cancel with no data still calls the callback, this time with an empty array.
        shadowOf(paying.checkout).receiveResult(gallery, Activity.RESULT_CANCELED, null)
        assertEquals(0, handed.single().size)

        // After the permissions are granted, a second request opens the full chooser directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        chrome.onShowFileChooser(paying.web, ValueCallback { handed += it }, null)
        val chooser = shadowOf(paying.checkout).nextStartedActivityForResult.intent
        val photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        // A camera result that carries only a Bitmap in the data extra is saved by the app as a
        // non-empty .jpg. The file is handed back as the callback's second value.
        shadowOf(paying.checkout).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra("data", photo))
        val file = File(handed[1].single().path!!)
        assertTrue(file.name.endsWith(".jpg") && file.length() > 0)
    }
}
