/*
 * Hosts a payment page in a WebView and turns the pages it loads into an order confirmation.
 * onCreate loads the intent's "long_url" extra and installs a client that checks each page start
 * against the intent's "code", "success_url" and "fail_url" extras. On a success URL the order is
 * confirmed through RetrofitCallback.confirmOrderCall; for one gateway code this happens directly,
 * and for the other only after PaymentExecutor reports a successful payment status. Both paths
 * share orderCallback, built in onCreate, which either closes the screen with a cancel message or
 * opens OrderPlaceActivity. Back and the toolbar home button ask for confirmation before leaving.
 */
package lorvilia.opencart.mobikul.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.gson.Gson
import com.marvel.orobaCenter.R
import com.cybefen.sdk.views.PaymentExecutor
import com.cybefen.sdk.views.PaymentResult
import g.f.a.i.paymentstatus.PaymentStatusData
import g.f.a.i.paymentstatus.PaymentStatusQuery
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.OrderPlaceActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.model.confirmordermodel.ConfirmOrder
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class PaymentWebViewActivity : AppCompatActivity() {

    /**
     * Maps view ids to views already found, so repeated lookups of the toolbar and web view skip
     * findViewById.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()


    /**
     * Returns the cached view or looks it up once; a null lookup is not stored, so a missing id is
     * searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }


    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webview: WebView?, request: WebResourceRequest?): Boolean {
            // With no view or no request, the load is cancelled by returning true.
            if (webview == null || request == null) return true
            // The requested link decides: a web page loads here, any other scheme is handed to the
            // app that handles it
            if (request.url.scheme.toString().contains("http")) {
                // Returning false lets the WebView load the page itself; because the test is a
                // substring match, "https" also matches "http".
                return false
            } else {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                    // When no installed app handles the scheme, a toast is shown and the link is
                    // still not loaded in the WebView.
                    Toast.makeText(this@PaymentWebViewActivity, "APP Not install", Toast.LENGTH_SHORT).show()
                }
                return true
            }
        }

        override fun onPageStarted(webview: WebView?, url: String?, favicon: Bitmap?) {
            if (url != null) {
                // Only an intent whose "code" extra equals one of the two gateway codes reacts to
                // page starts; for any other code the pages simply load.
                if (intent.hasExtra("code") && intent?.hasExtra("code") == true && intent.getStringExtra("code") == "cybefen_v2") {
                    verifyCybefenUrl(url)
                }
                else if (intent.hasExtra("code") && intent?.hasExtra("code") == true && intent.getStringExtra("code") == "tamarapay") {
                    // A started URL that contains the success_url extra as a substring confirms
                    // the order with a null payload; a URL containing fail_url instead shows the
                    // cancel message and closes the screen.
                    if (intent.hasExtra("success_url") && url.contains(intent?.getStringExtra("success_url")!!)) {
                        DialogHelper().showWaitDialog(this@PaymentWebViewActivity)
                        // orderCallback is assigned in onCreate after loadUrl is called, and page
                        // callbacks arrive after onCreate returns, so it is set by the time it is
                        // passed here.
                        RetrofitCallback.confirmOrderCall(this@PaymentWebViewActivity, "1", intent?.getStringExtra("checkout_id")!!, intent.getStringExtra("code")!!, null,
                            RetrofitCustomCallback(orderCallback, this@PaymentWebViewActivity))
                    }
                    else if (intent.hasExtra("fail_url") && url.contains(intent?.getStringExtra("fail_url")!!)){
                        Toast.makeText(this@PaymentWebViewActivity, this@PaymentWebViewActivity.getString(R.string.order_cancel), Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Any finished page load closes whatever wait dialog DialogHelper is showing.
            DialogHelper.dismiss()
            setProgressVisible(false)
        }
    }

    fun setProgressVisible(visible: Boolean) {
        // intentionally empty
    }


    /**
     * @param packagename the package name of the application to look up on the device
     * @return true if the application is installed, otherwise false
     */
    private fun checkPackageInstalled(packagename: String): Boolean {
        val pm = packageManager
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception leads to the false result.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES)
            return true
        }
        catch (e: PackageManager.NameNotFoundException) {
            print("------ " + e.message)
        }
        return false
    }

    /**
     * Shared by both gateway paths; it is built in onCreate and handed to every confirm-order
     * request.
     */
    private var orderCallback: Callback<ConfirmOrder>? = null

    private fun verifyCybefenUrl(url : String) {
        // Only the success URL triggers a status lookup for the invoiceId extra; any other page
        // start does nothing here.
        if (intent.hasExtra("success_url") && url.contains(intent?.getStringExtra("success_url")!!)) {
            val paymentStatusQuery = PaymentStatusQuery(getIntent().getStringExtra("invoiceId").toString())

            PaymentExecutor.getPaymentStatus(
                paymentStatusQuery,
                "en"
            ) { result: PaymentResult<PaymentStatusData> ->
                when (result) {
                    is PaymentResult.Success -> {
                        // On a successful status, the invoice id and the payment page URL are sent
                        // as the confirm-order payload.
                        var jsonObject = JSONObject()
                        jsonObject.put("invoice_id", getIntent().getStringExtra("invoiceId").toString())
                        jsonObject.put("invoice_url", getIntent().getStringExtra("long_url").toString())

                        RetrofitCallback.confirmOrderCall(this@PaymentWebViewActivity, "1", intent?.getStringExtra("checkout_id")!!, intent.getStringExtra("code")!!, jsonObject,
                            RetrofitCustomCallback(orderCallback, this@PaymentWebViewActivity))
                        "Response: ${Gson().toJson(result.response)}"
                    }
                    is PaymentResult.Failure -> {
                        // On failure, the wait dialog is closed and the serialized error is shown
                        // in a toast; no order is confirmed.
                        DialogHelper.dismiss()
                        Toast.makeText(
                            this@PaymentWebViewActivity,
                            "Fail: ${Gson().toJson(result.error)}",
                            Toast.LENGTH_SHORT
                        ).show()
                        "Fail: ${Gson().toJson(result.error)}"
                    }
                }
            }
        }
    }
    /**
     * Strips every "amp;" so HTML-escaped ampersands become plain ones; for example, "a=1&amp;b=2"
     * becomes "a=1&b=2".
     */
    private fun unescapeAmpersands(url: String): String {
        return if (url.contains("amp;")) {
            url.replace("amp;", "")
        } else {
            url
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_web_view)
        (findCachedView(ViewIds.toolbar)!!.findViewById<View>(R.id.title) as TextView).text = resources.getString(R.string.make_payment)
        setSupportActionBar(findCachedView(ViewIds.toolbar) as Toolbar?)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val settings: WebSettings = (findCachedView(ViewIds.webView) as WebView?)!!.settings
        // JavaScript and DOM storage are switched on for the payment page.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = true
        (findCachedView(ViewIds.webView) as WebView?)!!.webViewClient = CustomWebViewClient()
        // This wait dialog stays up until the first onPageFinished dismisses it.
        DialogHelper.instance.showWaitDialog(this)
        (findCachedView(ViewIds.webView) as WebView?)!!.loadUrl(unescapeAmpersands(intent!!.getStringExtra("long_url")!!))
        orderCallback = object : Callback<ConfirmOrder> {
            override fun onResponse(call: Call<ConfirmOrder>, response: Response<ConfirmOrder>) {
                DialogHelper.dismiss()
                // An error value of 1 means the order was not confirmed, so the screen closes with
                // the cancel message; any other value reads the heading and message from success.
                if (response.body()!!.error == 1)
                {
                    Toast.makeText(this@PaymentWebViewActivity, getString(R.string.order_cancel), Toast.LENGTH_SHORT).show()
                    finish()
                }
                else {
                    val intent = Intent(this@PaymentWebViewActivity, OrderPlaceActivity::class.java)
                    intent.putExtra("heading", response.body()!!.success!!.headingTitle)
                    intent.putExtra("message", response.body()!!.success!!.textMessage)
                    startActivity(intent)
                }
            }

            // A network failure only closes the wait dialog and leaves the payment page open.
            override fun onFailure(call: Call<ConfirmOrder>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                // The toolbar up button goes through the same exit confirmation as the back key.
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed again on destroy, alongside the dismissal in onStop.
        DialogHelper.dismiss()
    }

    override fun onBackPressed() {
        // Back never leaves directly; it opens a yes/no dialog, and the texts and listeners are
        // then set on DialogHelper.dialog, the dialog this call leaves there.
        DialogHelper().showConfirmDialog(this, getString(R.string.exit),getString(R.string.are_you_sure_payment_cancel))
        DialogHelper.dialog!!.setConfirmText(getString(R.string.yes))
        DialogHelper.dialog!!.setCancelText(getString(R.string.no))
        DialogHelper.dialog!!.setConfirmClickListener { sDialog -> onExitConfirmed(sDialog) }
        DialogHelper.dialog!!.setCancelClickListener { sDialog -> onExitCancelled(sDialog) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
    override fun onStop() {
        super.onStop()
        // Dismissing here keeps a dialog tied to this activity from staying on screen after the
        // activity stops.
        DialogHelper.dismiss()
    }

    private fun onExitCancelled(sweetAlertDialog: SweetAlertDialog) {
        DialogHelper.dismiss()
    }

    /**
     * Only a confirmed Yes finishes the activity; No just closes the dialog.
     */
    private fun onExitConfirmed(sweetAlertDialog: SweetAlertDialog) {
        DialogHelper.dismiss()
        finish()
    }
}
