/*
 * Shows the payment step of checkout by listing payment methods as radio buttons and passing the
 * chosen method's code to PaymentMethodViewModel.getPaymentMethod. The list comes from a
 * PaymentMethod given through setPaymentMethod. When only setShippingInfo was called, it comes
 * from a network request instead, and the result is kept in the same field. Both setters must run
 * before onCreateView, because that is where the terms link, the activity's step indicators and
 * the method list are built. The terms checkbox label carries a clickable span that opens the
 * agreement HTML in a WebView dialog, and a scroll listener shifts the page after a touch.
 */
package lorvilia.opencart.mobikul.fragment

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.marvel.orobaCenter.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.binding.FragmentPaymentMethodBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.model.paymentmethodmodel.PaymentMethod
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.actions.PaymentMethodViewModel

class PaymentMethodFragment : Fragment() {
    private var binding: FragmentPaymentMethodBinding? = null
    private var viewModel: PaymentMethodViewModel? = null
    /**
     * Set when a finger lifts from touchView. The next scroll change clears it and adds an extra
     * scroll.
     */
    private var touched: Boolean = false
    /**
     * Supplies both the radio list and the terms text. Once a network load succeeds it holds the
     * response, so a recreated view builds its list from it without a new request.
     */
    private var paymentMethod: PaymentMethod? = null
    /**
     * Read only when paymentMethod is null. setShippingInfo sets it together with comment, and
     * both are sent with the request.
     */
    private var shippingMethod: String? = null
    private var comment: String? = null
    private var typeface: Typeface? = null
    /**
     * Holds views found by id through getCachedView. They belong only to the current view
     * hierarchy and are emptied in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val paymentMethodKey = "paymentMethod"

    /**
     * Turns the checkbox label into a link to the terms dialog. binding and typeface must already
     * be set.
     */
    private fun setupTermsText() {
        binding?.termsTitle?.visibility = View.GONE

        val spannableString = SpannableString(binding?.termsCheckBox?.text)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(v: View) {
                // A tap does nothing before any payment data exists.
                paymentMethod?.let {
                    val activity = this@PaymentMethodFragment.activity!!
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.terms_and_conditions_text)
                    val webView = dialog.findViewById<View>(R.id.webView) as WebView
                    webView.settings.displayZoomControls = true
                    webView.settings.javaScriptEnabled = true
                    dialog.findViewById<View>(R.id.container)!!.layoutParams =
                        RelativeLayout.LayoutParams(
                            AppUtils.instance.screenWidth,
                            AppUtils.instance.screenHeight
                        )
                    // Picks the stylesheet string by the stored language: code "ar" gets ar_style,
                    // and any other code gets en_style.
                    val style = if (AppSharedPreference.getLanguageCode(
                            activity
                        ) == "ar"
                    ) (this@PaymentMethodFragment.activity as CheckoutActivity).getString(R.string.ar_style) else (this@PaymentMethodFragment.activity as CheckoutActivity).getString(
                        R.string.en_style
                    )
                    // Wraps the agreement text in a page with that style and the cairo font. A
                    // null textAgreeInfo is concatenated as the word null.
                    val s =
                        "<html>" + style + "<body style=" + "\"font-family: cairo\"" + ">" + paymentMethod?.paymentMethods?.textAgreeInfo + "</body></html>"
                    // The page loads 100 ms after this call rather than at once, with
                    // AppConstants.websiteUrl as the base URL for relative links.
                    webView.postDelayed({
                        webView.loadDataWithBaseURL(
                            AppConstants.websiteUrl,
                            s,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }, 100)
                    dialog.findViewById<View>(R.id.button3)!!.setOnClickListener { dialog.dismiss() }
                    dialog.findViewById<View>(R.id.close)!!.setOnClickListener { dialog.dismiss() }
                    dialog.show()
                }
            }

            // The parent call applies the default link styling, and only the underline is then
            // turned off.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // The span starts at character 4 and runs to the end, so the first four characters are not
        // clickable. For a 20-character label, characters 4 through 19 respond. A label shorter
        // than four characters makes setSpan throw.
        spannableString.setSpan(
            clickableSpan,
            4,
            binding?.termsCheckBox?.text!!.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding!!.termsCheckBox.text = spannableString
        binding!!.termsCheckBox.typeface = typeface
        // Set the highlight color of the pressed span
        binding!!.termsCheckBox.highlightColor = ContextCompat.getColor(context!!, R.color.primary_color)
        // Set the text color
        binding!!.termsCheckBox.setTextColor(ContextCompat.getColor(context!!, R.color.primary_color))

        // remember you need to set a movement method
        binding?.termsCheckBox?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Chooses a source. A preset paymentMethod is rendered directly; otherwise a set
     * shippingMethod triggers a request. With neither set, nothing is shown.
     */
    private fun loadPaymentMethods() {
        val paymentMethodCallback = object : Callback<PaymentMethod> {
            override fun onFailure(call: Call<PaymentMethod>, t: Throwable) {
                DialogHelper.dismiss()
                binding?.errorLayout?.visibility = View.VISIBLE
                binding?.messageText?.visibility = View.VISIBLE
                binding?.messageText?.setText(R.string.error_message)
            }

            override fun onResponse(
                call: Call<PaymentMethod>,
                response: Response<PaymentMethod>
            ) {
                DialogHelper.dismiss()
                // Success needs a body whose error field is 0. Anything else shows the body's
                // message, which becomes empty text when the body is null.
                if (response.body() != null && response.body()!!.error == 0) {
                    // Stored before rendering so that later calls take the cached branch.
                    paymentMethod = response.body()
                    val radioGroup = RadioGroup(activity)
                    val size = response.body()?.paymentMethods?.paymentMethods!!.size
                    if (size != 0) {
                        binding?.emptyText?.visibility = View.GONE
                        for (i in 0 until size) {
                            // A method whose title contains "apple" (case-insensitive) gets no
                            // button; the methods after it still do. A null title throws here.
                            if (response.body()!!.paymentMethods!!.paymentMethods!![i].title!!
                                    .contains("apple", true)
                            ) {
                                continue
                            }
                            val radioButton = RadioButton(activity)
                            radioButton.text =
                                response.body()!!.paymentMethods!!.paymentMethods!![i].title
                            radioButton.tag =
                                response.body()!!.paymentMethods!!.paymentMethods!![i].code
                            radioButton.typeface = typeface
                            radioGroup.addView(radioButton)
                        }
                        // Each button's tag holds its method code. The checked id finds the
                        // button, the code goes to the view model, and any error shown earlier is
                        // hidden.
                        radioGroup.setOnCheckedChangeListener { group, checkedId ->
                            viewModel!!.getPaymentMethod(group.findViewById<View>(checkedId)!!.tag as String)
                            binding?.errorLayout?.visibility = View.GONE
                        }
                        binding!!.paymentMethodContainer?.addView(radioGroup)
                    } else {
                        // With no methods, the place-order button stops taking clicks and the
                        // empty text appears.
                        binding?.placeOrderButton?.isClickable = false
                        binding?.emptyText?.visibility = View.VISIBLE
                    }
                } else {
                    binding?.errorLayout?.visibility = View.VISIBLE
                    binding?.messageText?.visibility = View.VISIBLE
                    binding?.messageText?.text = response.body()?.message
                }
            }
        }
        // The cached branch lists every method, including titles that contain apple, and routes
        // selection through onPaymentMethodSelected.
        if (paymentMethod != null) {
            val radioGroup = RadioGroup(activity)
            val size = paymentMethod?.paymentMethods?.paymentMethods!!.size
            if (size != 0) {
                for (i in paymentMethod?.paymentMethods?.paymentMethods!!.indices) {
                    val radioButton = RadioButton(activity)
                    radioButton.text = paymentMethod?.paymentMethods?.paymentMethods!![i].title
                    radioButton.tag = paymentMethod?.paymentMethods?.paymentMethods!![i].code
                    radioButton.typeface = typeface
                    radioGroup.addView(radioButton)
                }
                radioGroup.setOnCheckedChangeListener { group, checkedId ->
                    onPaymentMethodSelected(
                        group,
                        checkedId
                    )
                }
                binding!!.paymentMethodContainer?.addView(radioGroup)
            } else {
                binding?.placeOrderButton?.isClickable = false
                binding?.placeOrderButton?.isEnabled = false
                binding?.emptyText?.visibility = View.VISIBLE
            }
        } else if (shippingMethod != null) {
            // Shows a wait dialog that both callback paths dismiss. comment must be non-null here,
            // which holds when setShippingInfo set it.
            DialogHelper().showWaitDialog(activity!!)
            RetrofitCallback.paymentMethodCheckoutCall(
                activity!!,
                paymentMethodKey,
                comment!!,
                shippingMethod!!,
                RetrofitCustomCallback(paymentMethodCallback, activity as CheckoutActivity)
            )
        }
    }

    /**
     * Same hand-off as the network branch's listener, but skips the call when viewModel is null.
     */
    private fun onPaymentMethodSelected(group: RadioGroup, checkedId: Int) {
        viewModel?.getPaymentMethod(group.findViewById<View>(checkedId)!!.tag as String)
        binding?.errorLayout?.visibility = View.GONE
    }

    /**
     * Marks the payment step as current in the host CheckoutActivity's binding. Throws if the host
     * is not a CheckoutActivity or its binding is null.
     */
    private fun styleCheckoutSteps() {
        with((activity as CheckoutActivity).binding!!) {
            shippingStep.visibility = View.GONE
            paymentStep.visibility = View.VISIBLE

            stepBar.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.accent_color))

            stepThree.visibility = View.VISIBLE
            stepLabel.setTextColor((activity as CheckoutActivity).getColor(R.color.black))
            stepValue.setTextColor((activity as CheckoutActivity).getColor(R.color.black))
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or else looks it up in the fragment's view and caches it. A missing
     * view or id returns null and caches nothing.
     */
    fun getCachedView(id: Int) = viewCache[id]
        ?: this@PaymentMethodFragment.view?.findViewById<View>(id)?.also { viewCache[id] = it }

    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        this.paymentMethod = paymentMethod
    }

    fun setShippingInfo(shippingMethod: String, comment: String) {
        this.shippingMethod = shippingMethod
        this.comment = comment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only ACTION_UP sets the flag. Returning false lets the touch still reach other handlers.
        binding!!.touchView.setOnTouchListener { _, motionEvent ->
            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_UP) {
                touched = true
            }
            false
        }

        // Runs after onCreateView, so the view exists. If the id is absent, the cast throws.
        val scrollView = getCachedView(ViewIds.scrollView) as ScrollView
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            try {
                // Clearing the flag first stops the scroll this block starts from triggering
                // itself again. Example: at scrollY 300 with a 48 px button, it scrolls to 348.
                // Any IllegalStateException thrown here is ignored.
                if (touched) {
                    touched = false
                    (getCachedView(ViewIds.scrollView) as ScrollView).smoothScrollTo(
                        0,
                        (getCachedView(ViewIds.scrollView) as ScrollView).scrollY + binding!!.placeOrderButton.height
                    )
                }
            } catch (e: IllegalStateException) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: the binding, view model and typeface must exist before setupTermsText,
        // styleCheckoutSteps and loadPaymentMethods, which all read them.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_payment_method, container, false)
        viewModel = PaymentMethodViewModel(activity!!)
        viewModel!!.attachBinding(binding!!)
        binding!!.viewModel = viewModel
        typeface = ResourcesCompat.getFont(activity!!, R.font.cairo_regular)
        setupTermsText()
        styleCheckoutSteps()
        loadPaymentMethods()
        AppUtils.instance.objectAnimator(binding!!.lnrFrm4)
        AppUtils.instance.objectAnimator(binding!!.viewTap3)
        AppUtils.instance.objectAnimator(binding!!.imgTap4)
        AppUtils.instance.objectAnimator(binding!!.txtTap4)
        (activity as CheckoutActivity).binding?.paymentLayout?.visibility = View.GONE
        return binding!!.root
    }

    /**
     * The cached views belong to the destroyed hierarchy, so they are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
