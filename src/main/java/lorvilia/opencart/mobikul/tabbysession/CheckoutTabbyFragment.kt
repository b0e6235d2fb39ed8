/*
 * Hosts the Tabby checkout page in a WebView for one product value passed in through newInstance.
 * It observes the activity-scoped SessionViewModel. A successful session produces a checkout URL
 * built from the session id and an API key, and that URL is loaded into the WebView. Cancellation
 * or an error shows a toast and pops the fragment. After each page load, injected JavaScript hooks
 * Tabby's callbacks and reports status changes through TabbyJsBridge, which confirms orders or
 * closes the checkout on CheckoutActivity. File inputs in the page are served by EasyImage, with
 * the WebView's file callback held until the picker result returns.
 */
package lorvilia.opencart.mobikul.tabbysession

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.marvel.orobaCenter.R
import java.util.Locale
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.tabby.model.NetworkService

class CheckoutTabbyFragment : Fragment() {

  companion object Factory {

    /**
     * Stores the product string under "selected", the key the lazy product property reads with !!.
     * A fragment built without this factory throws on first use of product.
     */
    fun newInstance(product: String): CheckoutTabbyFragment {
      val fragment = CheckoutTabbyFragment()
      val arguments = Bundle()
      arguments.putString("selected", product)

      fragment.arguments = arguments
      return fragment
    }
  }

  private val product: String by lazy {
    requireArguments().getString("selected")!!
  }

  /**
   * Built lazily because it needs a Context, so its first use must come after the fragment is
   * attached. It offers both camera and gallery.
   */
  private val cameraPicker: EasyImage by lazy {
    EasyImage.Builder(requireContext()).apply {
      setChooserType(ChooserType.CAMERA_AND_GALLERY)
      setChooserTitle("Image Chooser")
    }.build()
  }

  private lateinit var viewModel: SessionViewModel

  /**
   * Set by onShowFileChooser and answered in onActivityResult. Each path sends a value and then
   * resets the field to null, so the WebView gets one reply per chooser request.
   */
  private var filePathCallback: ValueCallback<Array<Uri>>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Scoped to the host activity, so the session state is shared across that activity and
    // observed with this fragment's lifecycle.
    viewModel = ViewModelProvider(activity!!).get(SessionViewModel::class.java)
    // Success loads the checkout page for the new session id. Cancelled and Error both leave the
    // flow. Any other state is ignored.
    viewModel.getState().observe(this) { result ->
      when (result) {
        is TabbyResult.Success -> {
          loadCheckoutUrl(buildCheckoutUrl(result.data.id))
        }
        TabbyResult.Cancelled,
        is TabbyResult.Error -> {
          showLoadError()
        }
        else -> {
        }
      }
    }
  }

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_checkout_tabby, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupWebView()
  }

  /**
   * Picks the key from the confirmed order's is_tabby_mode: true uses CheckoutActivity.testKey and
   * false uses the fixed literal. A missing order or flag throws through !!. Uri.Builder
   * percent-encodes each value, so sessionId "p1" and product "installments" add
   * "?apiKey=K&sessionId=p1&product=installments" to the checkout page address.
   */
  private fun buildCheckoutUrl(payId: String): String {
    val isTabbyModeOn = CheckoutActivity.confirmOrder?.`continue`?.is_tabby_mode!!

    val tabbyApiKey = if (isTabbyModeOn) {
      CheckoutActivity.testKey;
    }else{
      "YOUR_TABBY_PUBLIC_KEY";
    }

    return Uri.parse(NetworkService.checkoutPage())
            .buildUpon()
            .appendQueryParameter("apiKey", tabbyApiKey)
            .appendQueryParameter("sessionId", payId)
            .appendQueryParameter("product", product)
            .build()
            .toString()
  }

  /**
   * True when no listed permission is missing, so an empty array gives true.
   */
  private fun allGranted(permissions: Array<String>): Boolean {
    return permissions.none {
      ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
    }
  }

  /**
   * Needs the fragment's view; requireView throws if this runs before onCreateView or after the
   * view is destroyed.
   */
  private fun loadCheckoutUrl(checkoutUrl: String) {
    requireView().findViewById<WebView>(ViewIds.webview)!!.loadUrl(checkoutUrl)
  }

  /**
   * Removes the top back-stack entry of the parent fragment manager after showing the toast.
   */
  private fun showLoadError() {
    Toast.makeText(activity, getString(R.string.error_message), Toast.LENGTH_LONG).show()
    parentFragmentManager.popBackStack()
  }

  @SuppressLint("SetJavaScriptEnabled", "NewApi")
  private fun setupWebView() {
    // Remote debugging of the page only in a debuggable build
    WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    requireView().findViewById<WebView>(ViewIds.webview)!!.apply {

      // JavaScript must be enabled for the injected script and the bridge below to run.
      settings.javaScriptEnabled = true
      settings.allowFileAccess = true
      settings.domStorageEnabled = true

      // The name tabbyAppListener must match the object the injected script calls.
      addJavascriptInterface(TabbyJsBridge(), "tabbyAppListener")

      webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)

          // Re-injected after every finished page load. Each onChange sends the payment status, id
          // and amount, plus the session status, to the bridge. The first 'created' status
          // launches Tabby for this product, guarded by launchTabby. onClose sends 'close' as the
          // fourth argument, which is the value the bridge switches on.
          val js = """
                var launchTabby = true;
                Tabby.onChange = function(data) {
                
                 tabbyAppListener.postMessage(data.payment.status, data.payment.id, data.payment.amount, data.status);
                    if (data.status === 'created' && launchTabby) {
                        Tabby.launch({product: '$product'});
                        launchTabby = false;
                    }
                };
                Tabby.onClose = function() {
                    tabbyAppListener.postMessage('close', '', '', 'close');
                };
                """

          requireView().findViewById<WebView>(ViewIds.webview)!!.evaluateJavascript(js) { }
        }
      }
      webChromeClient = object : WebChromeClient() {

        // When camera and storage are both granted, it opens the chooser now. Otherwise it
        // requests them with code 1050, and onRequestPermissionsResult opens a picker afterwards.
        private fun launchChooser() {

          val permissions = arrayOf(
                  Manifest.permission.CAMERA,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE
          )

          if (allGranted(permissions)) {
            cameraPicker.openChooser(this@CheckoutTabbyFragment)
          } else {
            this@CheckoutTabbyFragment.requestPermissions(permissions, 1050)
          }
        }

        // Returning true tells the WebView that the app will answer filePathCallback, which
        // onActivityResult does.
        override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
          this@CheckoutTabbyFragment.filePathCallback = filePathCallback
          launchChooser()
          return true
        }
      }

      // For back with page history, ACTION_DOWN is consumed by the else branch and ACTION_UP goes
      // back one page. With no history, both events return false so the activity handles back.
      // Other keys return false.
      setOnKeyListener { _, _, event ->
        if (event.keyCode == KeyEvent.KEYCODE_BACK && !canGoBack()) {
          false
        } else if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
          goBack()
          true
        } else {
          // Back presses handled above; other keys are left to the WebView and the system
          event.keyCode == KeyEvent.KEYCODE_BACK
        }
      }
    }
  }

  /**
   * Only the first result, the camera permission, is checked. A grant opens the full chooser; a
   * denial, an empty result or any other request code opens the gallery only.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == 1050 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      cameraPicker.openChooser(this)
    } else {
      cameraPicker.openGallery(this)
    }
  }

  /**
   * Each outcome answers the pending WebView callback and then clears it: picked files go back as
   * file URIs, and an error or a cancel goes back as an empty array.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    cameraPicker.handleActivityResult(requestCode, resultCode, data, requireActivity(), object : DefaultCallback() {
      override fun onImagePickerError(error: Throwable, source: MediaSource) {
        filePathCallback?.let {
          it.onReceiveValue(arrayOf())
          filePathCallback = null
        }
      }

      override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
        filePathCallback?.let {
          val list = imageFiles
                  .map { Uri.fromFile(it.file) }
                  .toTypedArray()

          it.onReceiveValue(list)
          filePathCallback = null
        }
      }

      override fun onCanceled(source: MediaSource) {
        filePathCallback?.let {
          it.onReceiveValue(arrayOf())
          filePathCallback = null
        }
      }
    })
  }

  /**
   * Resumes the WebView along with the fragment, paired with the pause below.
   */
  override fun onResume() {
    super.onResume()
    requireView().findViewById<WebView>(ViewIds.webview)!!.onResume()
  }

  override fun onPause() {
    super.onPause()
    requireView().findViewById<WebView>(ViewIds.webview)!!.onPause()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private inner class TabbyJsBridge {

    @JavascriptInterface
    fun postMessage(msg: String, pay_id: String, amount: String, status: String) {
      // Compares the status in lowercase. "authorized" confirms with payment_method 2, and
      // "created" confirms with payment_method 1 and returns before the toast. "close" finishes
      // CheckoutActivity and pops this fragment. "rejected" and "error" do nothing more, and any
      // other status returns silently. Each branch that falls through then shows msg, e.g. the
      // payment status or 'close'.
      when (status.lowercase(Locale.getDefault())) {
        "authorized" -> {
            (context as CheckoutActivity).confirmTabbyOrder(status = "authorized", pay_id = pay_id, total = amount, payment_method = 2, app_mode = "live")
        }
        "rejected" -> {
        }
        "close" -> activity?.runOnUiThread {
            (activity as CheckoutActivity).finish()
            parentFragmentManager.popBackStack()
        }
        "error" -> {
        }

          // confirm  order
        "created"->{

            (context as CheckoutActivity).confirmTabbyOrder(status = "created", pay_id = pay_id, total = amount, payment_method = 1, app_mode = "live")

            return
        }
        else -> return
      }
        activity?.runOnUiThread { Toast.makeText(activity, msg, Toast.LENGTH_LONG).show() }
    }
  }
}
