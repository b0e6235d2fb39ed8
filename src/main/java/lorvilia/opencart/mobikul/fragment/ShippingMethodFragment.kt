/*
 * Runs the shipping-method step of checkout. onCreateView builds the binding, a RadioGroup, the
 * font and a CheckoutShippingHandler, then calls loadShippingMethods. That method draws any
 * ShippingMethod already given, and fetches a fresh one when an address id is set.
 * renderShippingMethod turns each quote into a radio button tagged with its code, and a selection
 * passes that code and the comment text to the handler. setAddressId and setShippingMethod must be
 * called before the view is created, because loading starts in onCreateView.
 */
package lorvilia.opencart.mobikul.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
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

import androidx.annotation.IdRes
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
import lorvilia.opencart.mobikul.binding.FragmentShippingMethodBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.model.shippingmethodmodel.ShippingMethod
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.actions.CheckoutShippingHandler

class ShippingMethodFragment : Fragment() {
    private var binding: FragmentShippingMethodBinding? = null
    /**
     * Sent as the type argument of the shipping-method request.
     */
    private val shippingMethodType : String = "shippingMethod"
    /**
     * Null means no fetch is made. setAddressId maps "guest" to null.
     */
    private var addressId : String? = null
    /**
     * Last result, from setShippingMethod or from the fetch response; onStop clears it when an
     * address id is set.
     */
    private var shippingMethod : ShippingMethod? = null
    private var shippingMethodPresenter : CheckoutShippingHandler? = null
    /**
     * Created anew in each onCreateView and reused across renders of that view.
     */
    private var methodRadioGroup : RadioGroup? = null
    /**
     * Set by a touch-up in the comment field and consumed by the next scroll change of the scroll
     * view.
     */
    private var scrollPending : Boolean = false
    /**
     * Stays null until onCreateView loads it, so buttons must not be built before then.
     */
    private var cairoTypeface: Typeface? = null

    /**
     * Marks steps 2 and 4 of the checkout indicator as reached. getColor resolves against the
     * CheckoutActivity through the with block.
     */
    private fun styleCheckoutSteps() =
        with (activity as CheckoutActivity) {
            binding!!.apply {
                checkout3.visibility = View.GONE
                checkout4.visibility = View.VISIBLE
                view4.setBackgroundColor(ContextCompat.getColor(this@ShippingMethodFragment.activity!!, R.color.accent_color))
                shippingMethodTextView.visibility = View.VISIBLE
                shipping.setTextColor(getColor(R.color.black))
                methods.setTextColor(getColor(R.color.black))
                checkout1.visibility = View.GONE
                checkout2.visibility = View.VISIBLE
                view2.setBackgroundColor(ContextCompat.getColor(this@ShippingMethodFragment.activity!!, R.color.accent_color))
                paymentMethodTextView.visibility = View.VISIBLE
                pay.setTextColor(getColor(R.color.black))
                ment.setTextColor(getColor(R.color.black))
            }
        }
    private fun loadShippingMethods() {
        val shippingMethodCallback : Callback<ShippingMethod> = object : Callback<ShippingMethod>  {
            override fun onResponse(call: Call<ShippingMethod> , response: Response<ShippingMethod>) {
                // The wait dialog shown before the request is dismissed on both success and
                // failure.
                DialogHelper.dismiss()
                shippingMethod = response.body()
                if (isAdded)
                    // A response without a body draws nothing. Rendering is skipped when the
                    // fragment is no longer attached.
                    shippingMethod?.let { renderShippingMethod(it) }
            }
            override fun onFailure(call: Call<ShippingMethod> , t: Throwable) {
                DialogHelper.dismiss()
                // Failure leaves shippingMethod unchanged and only shows the error banner.
                binding?.errorLayout?.visibility = View.VISIBLE
                binding?.toastTxt?.setText(R.string.error_message)
            }
        }
        // A method supplied through setShippingMethod is drawn at once. A fetch follows only when
        // an address id is set, and its response replaces the drawn methods.
        if (shippingMethod != null && isAdded)
            renderShippingMethod(shippingMethod!!)
        if (addressId != null)
            // The wait dialog is shown before the request so the response callbacks can dismiss
            // it.
            DialogHelper().showWaitDialog(activity!!).also {
                RetrofitCallback.shippingMethodCheckoutCall(activity!!, shippingMethodType, addressId!!, RetrofitCustomCallback(shippingMethodCallback, activity as CheckoutActivity))
            }
    }
    private fun renderShippingMethod(shippingMethod: ShippingMethod) {
        // Inside apply, shippingMethods and this.shippingMethods mean the inner list, while
        // shippingMethod.shippingMethods is the outer holder with the GDPR fields.
        shippingMethod.shippingMethods?.apply {
            // GDPR text appears only when the stored flag is "1" and the server reports gdprStatus
            // 1. Either one alone hides it.
            if (context != null && AppSharedPreference.getGdprFlag(context!!) == "1" && shippingMethod.shippingMethods?.gdprStatus == 1) {
                binding?.gdpr?.visibility = View.VISIBLE              //gdpr controller
                // Wraps the server HTML in a page whose style string depends on the language ("ar"
                // or other) and whose body uses the cairo font.
                showGdprContent("<html>"+(activity!! as CheckoutActivity).getString(if (AppSharedPreference.getLanguage(activity!!) == "ar") R.string.ar_style else R.string.en_style)+ "<body style="+"\"font-family: cairo\""+">"+shippingMethod.shippingMethods?.gdprContent+"</body></html>")
            }
            else  binding?.gdpr?.visibility = View.GONE                 //gdpr controller
            // A null list and an empty list both show the explanatory text in place of choices.
            if (this.shippingMethods==null) {
                binding?.proceedButton?.isClickable = false
                binding?.addressExplicitText?.visibility = View.VISIBLE
            } else {
                if (shippingMethods!!.isEmpty()) {
                    binding?.proceedButton?.isClickable = false
                    binding?.proceedButton?.setEnabled(false)
                    binding?.addressExplicitText?.visibility = View.VISIBLE
                } else {
                    binding?.proceedButton?.isClickable = true
                    binding?.addressExplicitText?.visibility = View.GONE
                    // A second render replaces the buttons of the first
                    methodRadioGroup?.removeAllViews()
                    // Each quote of each method gets one button. For example, two methods with 2
                    // and 1 quotes give three buttons.
                    for (fetchShippingMethod in shippingMethods!!) {
                        for (iterateQuote in fetchShippingMethod.quote!!.indices) {
                            val radioButton = RadioButton(activity)
                            radioButton.typeface = cairoTypeface
                            radioButton.text = fetchShippingMethod.quote!![iterateQuote].title.toString() + " ( " + fetchShippingMethod.quote!![iterateQuote].text + " ) "
                            // The quote code travels in the tag and is read back by the
                            // checked-change listener.
                            radioButton.tag = fetchShippingMethod.quote!![iterateQuote].code
                            radioButton.backgroundTintList = ContextCompat.getColorStateList(activity as CheckoutActivity, R.color.primary_color)
                            methodRadioGroup?.addView(radioButton)
                            // The listener is set again for every quote. Each time it replaces the
                            // previous one with an identical lambda.
                            methodRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
                                if (shippingMethodPresenter != null) {
                                    // RadioGroup gives added buttons a generated id, so checkedId
                                    // finds the button. The comment text is read at the moment of
                                    // selection.
                                    shippingMethodPresenter?.setShippingInfo(group.findViewById<View>(checkedId)!!.tag as String, binding!!.shippingComment.text.toString())
                                }
                                // Selecting a method hides the scroll hint button.
                                binding?.scrollFab?.visibility = View.GONE
                            }
                        }
                    }
                }
                // Removing the children first detaches methodRadioGroup if a previous render added
                // it. Adding a view that still has a parent would throw.
                if (binding!!.addressExpandableLayout.parent != null) {
                    binding!!.addressExpandableLayout.removeAllViews()
                }
                binding!!.addressExpandableLayout.addView(methodRadioGroup)
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returning false lets the EditText still take focus and open the keyboard.
        binding!!.shippingComment.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_UP) { scrollPending = true }
                return false
            }
        })
        // Fires on any scroll change in the view tree, including one caused by the keyboard
        // opening after the tap.
        binding!!.shippingMethodScrollView.viewTreeObserver.addOnScrollChangedListener { scrollToButton() }
    }
    /**
     * Scrolls once per tap: the flag is cleared first, so the scroll events of smoothScrollTo do
     * not trigger it again.
     */
    private fun scrollToButton() {
        if (scrollPending) {
            scrollPending = false
            // The target is the current offset plus the button height. For example, a scrollY of
            // 400 and a button height of 120 scroll to 520.
            binding!!.shippingMethodScrollView.smoothScrollTo(0, getCachedView(ViewIds.shippingMethodScrollView)!!.scrollY + binding!!.proceedButton.height)
        }
    }
    private fun showGdprContent(content: String) {
        var text = resources.getString(R.string.gdpr_check_value)
        val spanTxt: Spannable = SpannableString(text)
        // The span runs from index 32 to the end of gdpr_check_value, so that string must be at
        // least 32 characters long or setSpan throws.
        spanTxt.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                // A new dialog is built on every tap of the link.
                val terms = Dialog(activity!!)
                terms.apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(R.layout.terms_and_conditions_text)
                    val webView = findViewById<View>(R.id.webView) as WebView
                    webView.settings.setDisplayZoomControls(true)
                    // The container is sized to the full screen dimensions held by AppUtils.
                    findViewById<View>(R.id.container)!!.layoutParams = RelativeLayout.LayoutParams(AppUtils.screenWidth, AppUtils.screenHeight)
                    findViewById<View>(R.id.close)!!.setOnClickListener { terms.dismiss() }
                    try{
                    // Any exception from loading the HTML is printed, and the dialog is still
                    // shown.
                    webView.loadData(content, "text/html; charset=UTF-8", null)
                    }
                    catch (e : Exception){
                        e.printStackTrace()
                    }
                    // Both the close view and button3 just dismiss the dialog.
                    findViewById<View>(R.id.button3)!!.setOnClickListener { terms.dismiss() }
                    show()
                }
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 32, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding?.gdpr?.text = spanTxt
        binding?.gdpr?.typeface = cairoTypeface
        // ClickableSpan receives taps only with LinkMovementMethod set. The transparent highlight
        // hides the press colour.
        binding?.gdpr?.movementMethod = LinkMovementMethod.getInstance()
        binding?.gdpr?.highlightColor = Color.TRANSPARENT
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before styleCheckoutSteps and loadShippingMethods, which both use
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shipping_method, container, false)
        // The radio group, font and handler are created before loadShippingMethods, because a
        // preset result is rendered immediately and uses all three.
        methodRadioGroup = RadioGroup(activity)
        cairoTypeface = ResourcesCompat.getFont(activity!!, R.font.cairo_regular)
        shippingMethodPresenter = CheckoutShippingHandler(activity!!).also {
            binding!!.shippingMethodPresenter = it
            it.setBinding(binding!!)
        }
        binding?.gdpr?.typeface = cairoTypeface       //for checkbox
        styleCheckoutSteps()
        loadShippingMethods()

        // Applies AppUtils.objectAnimator to four step-indicator views.
        AppUtils.apply {
            objectAnimator(binding?.lnrFrm3!!)
            objectAnimator(binding?.viewTap2!!)
            objectAnimator(binding?.imgTap3!!)
            objectAnimator(binding?.txtTap3!!)
        }
        (activity as CheckoutActivity).binding?.backPressIntegration?.visibility = View.GONE
        return binding!!.root
    }
    override fun onPause() {
        super.onPause()
    }
    fun setAddressId(id : String) {
        this.addressId = id
        // A guest has no stored address, so no fetch is made and a method given through
        // setShippingMethod is drawn instead.
        if (this.addressId == "guest")
            this.addressId = null
    }
    /**
     * Takes effect only if called before onCreateView, where loadShippingMethods reads it.
     */
    fun setShippingMethod(shippingMethod: ShippingMethod){ this.shippingMethod = shippingMethod }
    override fun onStop() {
        super.onStop()
        // Dropping the cached result makes the next onCreateView depend on a fresh fetch rather
        // than stale quotes; without an address id (a guest) no fetch follows, so it is kept.
        if (addressId != null) shippingMethod = null
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The cache holds views of the destroyed hierarchy, so it is cleared before a new view is
        // created.
        clearViewCache()
    }

    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    private fun clearViewCache() { cachedViews.clear() }
    /**
     * Looks up the map first, then the current view. A miss, or a call with no view, returns null
     * and stores nothing.
     */
    private fun getCachedView(@IdRes viewId: Int): View? = cachedViews[viewId] ?: view?.findViewById<View>(viewId)?.also { cachedViews[viewId] = it }
}
