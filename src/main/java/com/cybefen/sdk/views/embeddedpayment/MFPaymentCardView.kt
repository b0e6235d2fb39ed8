/*
 * Embeds a card-entry form in a WebView and drives payment through it. The constructors read
 * styling attributes and inflate the child layout. renderCard turns those values and the session
 * data into a config, builds HTML from it and loads it, which also creates the PaymentBridge
 * exposed to the page as Android. submitPayment then gives the activity, request, language and
 * callback to that bridge and runs the page's submit() script, so renderCard must come first.
 * Touches on the WebView pass through a GestureDetector whose callbacks set tapHandled, which
 * decides whether the WebView still gets each event.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.payment.core.ColorIds
import payment.ids.LayoutIds
import app.payment.core.StyleableIds
import payment.ids.ViewIds
import app.payment.client.PaymentError
import app.model.MFError
import app.model.MFInitiateSessionResponse
import app.model.PaymentCardViewConfig
import g.f.a.i.executepayment.ExecutePaymentRequest
import g.f.a.i.paymentstatus.PaymentStatusData
import com.cybefen.sdk.views.PaymentResult

/**
 * Implements the gesture listener interfaces itself so that one object can be both the
 * GestureDetector's listener and the WebView's touch listener.
 */
class MFPaymentCardView : LinearLayout, GestureDetector.OnGestureListener, View.OnTouchListener,
    GestureDetector.OnDoubleTapListener {

    /**
     * Simple class name, used as the tag for every Log call in the WebView client below.
     */
    private val TAG: String = this::class.java.simpleName

    /**
     * Created in loadHtml at the same point the WebView's touch listener is set, so touches routed
     * through onTouch find it ready.
     */
    private lateinit var gestureDetector: GestureDetector
    /**
     * Set true only by the two double-tap callbacks and cleared by all the others; onTouch returns
     * it to decide whether the WebView's touch is consumed.
     */
    private var tapHandled = false
    /**
     * Null until loadHtml runs; submitPayment fills its fields through ?. calls, so before
     * renderCard those assignments are skipped.
     */
    private var bridge: PaymentBridge? = null

    /**
     * Kept from initAttributes until renderCard recycles it, after which it can no longer be read.
     */
    private lateinit var typedArray: TypedArray

    /**
     * The four colors hold ARGB ints; renderCard turns each into a six-digit hex string.
     */
    var inputColor: Int = 0
    var labelColor: Int = 0
    var errorColor: Int = 0
    var borderColor: Int = 0
    /**
     * In dp from readCardHeight, whereas fontSize, borderWidth and borderRadius are read in
     * pixels.
     */
    var cardHeight: Int = 0

    var fontSize: Int = 0
    var borderWidth = 1
    var borderRadius: Int = 8

    /**
     * Hints and labels stay null when the XML leaves them out, since TypedArray.getString returns
     * null for a missing attribute.
     */
    var cardHolderNameHint: String? = null
    var cardNumberHint: String? = null
    var expiryDateHint: String? = null
    var cvvHint: String? = null

    var cardHolderNameLabel: String? = null
    var cardNumberLabel: String? = null
    var expiryDateLabel: String? = null
    var cvvLabel: String? = null

    var showLabels: Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    /**
     * Reads the layout height in pixels and divides by screen density to get dp, so 660 px at
     * density 3.0 gives 220. With no height, the -1 default at density 2.0 becomes -0.5, which
     * toInt truncates to 0. Any exception gives 220.
     */
    private fun readCardHeight(context: Context, attrs: AttributeSet?): Int {
        val tempTypedArray = context.obtainStyledAttributes(
            attrs, StyleableIds.LinearLayoutCompat_Layout
        )
        return try {
            val heightPx = tempTypedArray.getDimension(StyleableIds.LinearLayoutCompat_Layout_height, -1F)
            (heightPx / context.resources.displayMetrics.density).toInt()
        } catch (e: Exception) {
            220
        }
    }

    /**
     * Copies each styled attribute into the public properties, falling back to default colors and
     * sizes, then inflates the card layout.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {

        val ca = context.obtainStyledAttributes(
            attrs, StyleableIds.MFPaymentCardView
        )
        typedArray = ca

        inputColor =
            ca.getColor(StyleableIds.MFPaymentCardView_inputColor, ContextCompat.getColor(context, ColorIds.defaultColor))
        labelColor =
            ca.getColor(StyleableIds.MFPaymentCardView_labelColor, ContextCompat.getColor(context, ColorIds.defaultColor))
        errorColor =
            ca.getColor(StyleableIds.MFPaymentCardView_errorColor, ContextCompat.getColor(context, ColorIds.errorColor))
        borderColor =
            ca.getColor(StyleableIds.MFPaymentCardView_borderColor, ContextCompat.getColor(context, ColorIds.borderColor))

        cardHeight = readCardHeight(context, attrs)
        // getDimensionPixelSize returns pixels; the default 14 is used unchanged when fontSize is
        // absent.
        fontSize = ca.getDimensionPixelSize(StyleableIds.MFPaymentCardView_fontSize, 14)
        borderWidth = ca.getDimensionPixelSize(StyleableIds.MFPaymentCardView_borderWidth, 1)
        borderRadius = ca.getDimensionPixelSize(StyleableIds.MFPaymentCardView_borderRadius, 8)

        cardHolderNameHint = ca.getString(StyleableIds.MFPaymentCardView_cardHolderNameHint)
        cardNumberHint = ca.getString(StyleableIds.MFPaymentCardView_cardNumberHint)
        expiryDateHint = ca.getString(StyleableIds.MFPaymentCardView_expiryDateHint)
        cvvHint = ca.getString(StyleableIds.MFPaymentCardView_cvvHint)

        cardHolderNameLabel = ca.getString(StyleableIds.MFPaymentCardView_cardHolderNameLabel)
        cardNumberLabel = ca.getString(StyleableIds.MFPaymentCardView_cardNumberLabel)
        expiryDateLabel = ca.getString(StyleableIds.MFPaymentCardView_expiryDateLabel)
        cvvLabel = ca.getString(StyleableIds.MFPaymentCardView_cvvLabel)

        showLabels = ca.getBoolean(StyleableIds.MFPaymentCardView_showLabels, true)

        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // attachToRoot true adds the inflated views directly under this LinearLayout, which is how
        // findViewById later finds the WebView.
        inflater.inflate(LayoutIds.cardViewLayoutId, this, true)
    }

    /**
     * Configures the WebView, wires touch handling and the bridge, then loads the given HTML; the
     * lint suppression covers a touch listener that never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun loadHtml(html: String) {
        // The view looked up by webViewId is the WebView that hosts the card form.
        val webView: WebView = findViewById(ViewIds.webViewId)!!
        // JavaScript is needed for the form's script, the javascript:submit() call and the Android
        // interface.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = PaymentWebViewClient()
        // true also deletes cached disk files, so resources from an earlier page are not reused.
        webView.clearCache(true);
        // The listener returns true, consuming long presses so the WebView's own long-press
        // handling never starts.
        webView.setOnLongClickListener { true };
        webView.isLongClickable = false;
        gestureDetector = GestureDetector(this)
        webView.setOnTouchListener(this)

        // A new bridge per load; submitPayment writes into this instance, and page scripts reach
        // its methods as Android.callExecutePayment and Android.returnPaymentFailed.
        bridge = PaymentBridge(context)
        webView.addJavascriptInterface(bridge!!, "Android")

        // The HTML is encoded as bytes and then as Base64 without padding, matching the base64
        // encoding given to loadData, so characters such as # or % in the markup are not read as
        // URL syntax.
        val data = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)

        webView.loadData(data, "text/html", "base64")
    }

    /**
     * Builds the page from the stored attributes and the session and loads it; it must run before
     * submitPayment, and it recycles typedArray.
     */
    fun renderCard(sessionData: MFInitiateSessionResponse) {

        typedArray.recycle()

        val sessionId = sessionData.sessionId
        val country = sessionData.countryCode

        // The RGB hex digits of each ARGB color, alpha dropped
        val inputColor = String.format("%06x", inputColor and 0xFFFFFF)
        // For a color such as 0xFF3366CC this gives "3366cc". These locals shadow
        // the Int properties of the same names.
        val labelColor = String.format("%06x", labelColor and 0xFFFFFF)
        val errorColor = String.format("%06x", errorColor and 0xFFFFFF)
        val borderColor = String.format("%06x", borderColor and 0xFFFFFF)

        // The config pairs the session id and country code with the styling values, with colors
        // passed as the hex strings above.
        val viewConfig = PaymentCardViewConfig(
            sessionId, country, inputColor, labelColor, errorColor, borderColor, cardHeight,
            fontSize, borderWidth, borderRadius, cardHolderNameHint, cardNumberHint,
            expiryDateHint, cvvHint, cardHolderNameLabel, cardNumberLabel, expiryDateLabel,
            cvvLabel, showLabels,
        )
        val html = CardHtmlBuilder(context).build(viewConfig)

        loadHtml(html)
    }

    fun submitPayment(
        activity: Activity,
        request: ExecutePaymentRequest,
        apiLang: String,
        callBack: (sessionId: String, result: PaymentResult<PaymentStatusData>) -> Unit
    ) {
        // A request that already names a payment method fails at once with an empty session id;
        // the bridge is left untouched and no script runs.
        if (request.paymentMethodId != null) {
            val error = PaymentError.EMBEDDED_PAYMENT_WITH_PAYMENT_METHOD_ID_ERROR
            callBack("", PaymentResult.Failure(MFError(error.code, error.message)))
            return
        }

        // These four values wait on the bridge until the page calls back into it.
        bridge?.activity = activity
        bridge?.request = request
        bridge?.apiLang = apiLang
        bridge?.callBack = callBack

        val webView: WebView = findViewById(ViewIds.webViewId)!!
        // Runs the page's submit() function; the outcome comes back through the bridge's
        // JavaScript interface methods.
        webView.loadUrl("javascript:submit()")
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Every callback except the two double-tap ones clears tapHandled and returns false, leaving
     * the event to the WebView.
     */
    override fun onDown(e: MotionEvent): Boolean {
        tapHandled = false
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        tapHandled = false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        tapHandled = false
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        tapHandled = false
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        tapHandled = false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        tapHandled = false
        return false
    }

    /**
     * On a double tap the flag turns true, so onTouch consumes the events of that tap and the
     * WebView does not receive them.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        tapHandled = true
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        tapHandled = true
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        tapHandled = false
        return false
    }

    /**
     * Feeds the event to the detector, whose callbacks set tapHandled, then returns that flag;
     * true means the touch is consumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        onTouchEvent(event);
        return tapHandled;
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // The !! throws on a null event.
        return gestureDetector.onTouchEvent(e!!);
    }

    /**
     * Logs page lifecycle and load errors; every override calls super first, so WebView's default
     * handling is kept.
     */
    private inner class PaymentWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.i(TAG, "onPageFinished: $url")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.i(TAG, "onPageStarted: $url")
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            Log.i(TAG, "onReceivedError2: $error")
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            Log.i(TAG, "onReceivedHttpError: $errorResponse")
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // super cancels the load, which is WebViewClient's default for certificate errors.
            super.onReceivedSslError(view, handler, error)
            Log.i(TAG, "onReceivedSslError1: $error")
        }
    }
}
