/*
 * Renders the final checkout step: the bank instructions, the shipping and payment methods, both
 * addresses, the ordered products and the order totals, all read from a ConfirmOrder set before
 * the view exists. onCreateView inflates the layout, marks the step as reached in the host
 * CheckoutActivity, creates a CheckoutPresenter and then runs bindOrderDetails. That method also
 * picks a payment branch by matching paymentCode against the companion constants, and hands off to
 * the presenter or the activity. The checkbox forwards its state to the same presenter, so the
 * presenter must exist before the listener can fire.
 */
package lorvilia.opencart.mobikul.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.marvel.orobaCenter.R
import androidx.core.view.ViewCompat
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.adapter.OrderProductAdapter
import lorvilia.opencart.mobikul.binding.FragmentConfirmOrderBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.OrderItem
import lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.actions.CheckoutPresenter

/**
 * Shows the order summary and starts the flow for the selected payment method. setConfirmOrder and
 * setPaymentCode must be called before the view is created, because both values are read only in
 * onCreateView.
 */
class ConfirmOrderFragment : Fragment() {

    /**
     * Set in onCreateView; every helper dereferences it with !!, so they may only run after
     * inflation.
     */
    private var binding: FragmentConfirmOrderBinding? = null
    /**
     * Created in onCreateView before bindOrderDetails, because the payment branches and the
     * checkbox listener both call it.
     */
    private var paymentPresenter: CheckoutPresenter? = null
    private var paymentCode: String? = null
    private var confirmOrder: ConfirmOrder? = null
    /**
     * Loaded from the cairo_regular font resource in onCreateView and applied to the checkbox and
     * to every address TextView created at runtime.
     */
    private var typeface: Typeface? = null

    /**
     * The website URL is the base, so relative image or link paths inside the HTML resolve against
     * the store site; no history URL is passed.
     */
    private fun loadHtmlInto(webView: WebView, htmlContent: String) {
        webView.loadDataWithBaseURL(AppConstants.websiteUrl, htmlContent, "text/html", "utf-8", null)
    }

    /**
     * Casts the host to CheckoutActivity and dereferences its binding with !!, so this fragment
     * can only be shown inside that activity after its binding is set; it hides the pending icon,
     * shows the completed and current icons, and colours the divider and both step labels.
     */
    private fun styleCheckoutViews() {
        (activity as CheckoutActivity).binding!!.pendingStepIcon.visibility = View.GONE
        (activity as CheckoutActivity).binding!!.completedStepIcon.visibility = View.VISIBLE
        (activity as CheckoutActivity).binding!!.stepDivider.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.accent_color))
        (activity as CheckoutActivity).binding!!.currentStepIcon.visibility = View.VISIBLE
        (activity as CheckoutActivity).binding!!.previousStepText.setTextColor((activity as CheckoutActivity).getColor(R.color.black))
        (activity as CheckoutActivity).binding!!.currentStepText.setTextColor((activity as CheckoutActivity).getColor(R.color.black))
    }

    /**
     * Always adds exactly four lines to paymentAddressLayout, with no empty checks: name, street
     * line, zone line and phone.
     */
    private fun addPaymentAddressViews() {
        val name = TextView(activity)
        val address1 = TextView(activity)
        val address2 = TextView(activity)
        val number = TextView(activity)
        name.text = "${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentFirstname().toString()} ${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentLastname()}"
        // Joins address 1, address 2 and city with bare commas, e.g. "1 Main St", "Apt 2",
        // "Springfield" gives "1 Main St,Apt 2,Springfield".
        address1.text = "${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentAddress1().toString()},${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentAddress2().toString()},${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentCity()}"
        address2.text = "${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentZone().toString()}-${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentPostcode()}"
        number.text = "${activity!!.resources.getString(R.string.telephone)} -${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getTelephone()}"
        binding!!.paymentAddressLayout.addView(name)
        binding!!.paymentAddressLayout.addView(address1)
        binding!!.paymentAddressLayout.addView(address2)
        binding!!.paymentAddressLayout.addView(number)
        // Typefaces are set after addView; this still takes effect because the views have not been
        // drawn yet.
        address1.typeface = typeface
        name.typeface = typeface
        address2.typeface = typeface
        number.typeface = typeface
    }


    /**
     * Unlike the payment block, each shipping line is added only when it has content. If none is
     * added, the confirm checkbox and its label are hidden.
     */
    private fun addShippingAddressViews() {
        val name = TextView(activity)
        val address1 = TextView(activity)
        val address2 = TextView(activity)
        val number = TextView(activity)
        var validateData: Boolean
        var address: String
        var zone: String
        // If both names are empty this is the single space " ", which is blank, so no name view is
        // added below.
        var shippingInfo = (confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingFirstname().toString()) + " " + confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingLastname()
        // Commas are inserted only between non-empty parts, e.g. address 1 "1 Main St", empty
        // address 2 and city "Springfield" give "1 Main St,Springfield", with no doubled comma.
        address = if (!confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingAddress1().isNullOrEmpty()) confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingAddress1()!! else ""
        if (!confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingAddress2().isNullOrEmpty()) {
            if (address.isNotEmpty()) {
                address += ","
            }
            address += confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingAddress2()
        }
        if (!confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingCity().isNullOrEmpty()) {
            if (address.isNotEmpty()) {
                address += ","
            }
            address += confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingCity()!!
        }
        // Zone and postcode join with a dash only when both are present: "Ontario" and "K1A" give
        // "Ontario-K1A", while an empty zone gives just "K1A".
        zone = if (!confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingZone().isNullOrEmpty())
            confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingZone()!! else ""
        if (!confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingPostcode().isNullOrEmpty()) {
            if (zone.isNotEmpty()) {
                zone += "-"
            }
            zone += confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingPostcode()!!
        }
        // Stays false only if none of the four shipping lines below is added.
        validateData = false
        if (shippingInfo.isNotBlank()) {
            System.out.println( " ******** 1 " +shippingInfo)
            name.text = (shippingInfo)
            binding!!.shippingAddressLayout.addView(name)
            validateData = true
        }
        if (address.isNotBlank()) {
            System.out.println( " ******** 2 " +address)
            address1.text = (address)
            binding!!.shippingAddressLayout.addView(address1)
            validateData = true
        }
        if (zone.isNotBlank()) {
            System.out.println( " ******** 3 " +zone)
            address2.text = (zone)
            binding!!.shippingAddressLayout.addView(address2)
            validateData = true
        }
        if (!confirmOrder!!.getContinue()!!.getOrderDetails()!!.getTelephone().isNullOrEmpty()) {
            number.text = "${activity!!.resources.getString(R.string.telephone)} -${confirmOrder!!.getContinue()!!.getOrderDetails()!!.getTelephone()}"
            binding!!.shippingAddressLayout.addView(number)
            validateData = true
        }
        if (!validateData){
            binding!!.confirmCheckBox.visibility = View.GONE
            binding!!.confirmCheckBoxText.visibility = View.GONE
        }
        name.typeface = typeface
        address1.typeface = typeface
        address2.typeface = typeface
        number.typeface = typeface
    }

    private fun bindOrderDetails() {
        // Bank instructions are shown twice when present: rendered as HTML in the WebView and as
        // raw text in bankInstructionText.
        if (!confirmOrder!!.getContinue()!!.getBank_instruction().isNullOrEmpty()) {
            binding!!.bankInstructionLayout.visibility = View.VISIBLE
            with(binding!!.bankInstructionWebView) {
                settings.javaScriptEnabled = true
                // The "ar" language code selects the ar_style CSS string resource; any other code,
                // including a missing one, gets en_style.
                val cssStyle = getString(if (AppSharedPreference.getLanguageCode(activity!!) == "ar") R.string.ar_style else R.string.en_style)
                val html = "<html>$cssStyle<body style=\"font-family: cairo\">${confirmOrder!!.getContinue()!!.getBank_instruction()}</body></html>"
                // The load is posted to the current thread's looper and runs 100 ms later, after
                // the rest of onCreateView has returned.
                Handler().postDelayed({
                    loadHtmlInto(this, html)
                }, 100)
            }
            binding?.bankInstructionWebView?.visibility = View.VISIBLE
            binding!!.bankInstructionText.text = confirmOrder!!.getContinue()!!.getBank_instruction()
            binding!!.bankInstructionLabel.visibility = View.VISIBLE
        }
        // Shipping and payment method rows stay at their layout default unless the text is
        // non-empty. The text is parsed as legacy-mode HTML, so tags such as <b> are rendered
        // rather than printed.
        if (confirmOrder!!.getContinue()!!.getOrderDetails() != null) {
            val shippingMethod = confirmOrder!!.getContinue()!!.getOrderDetails()!!.getShippingMethod()
            if (!shippingMethod.isNullOrEmpty()) {
                binding!!.shippingMethodLabel.visibility = View.VISIBLE
                binding!!.shippingMethodText.visibility = View.VISIBLE
                binding!!.shippingMethodText.text =  HtmlCompat.fromHtml(shippingMethod, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        if (confirmOrder!!.getContinue()!!.getOrderDetails() != null) {
            val paymentMethod = confirmOrder!!.getContinue()!!.getOrderDetails()!!.getPaymentMethod()
            if (!paymentMethod.isNullOrEmpty()) {
                binding!!.paymentMethodLabel.visibility = View.VISIBLE
                binding!!.paymentMethodText.visibility = View.VISIBLE
                binding!!.paymentMethodText.text = HtmlCompat.fromHtml(paymentMethod, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        // Payment lines are added before shipping lines; each goes into its own layout.
        addPaymentAddressViews()
        addShippingAddressViews()
        // Inside this block "this" is the new list, so the adapter below receives the filled
        // OrderItem list. Quantity and total text are forced non-null, so a product missing either
        // throws.
        with(ArrayList<OrderItem>()) {
            val array = confirmOrder!!.getContinue()!!.getOrderDetails()!!.getProducts()!!
            for (i in array.indices) {
                add(OrderItem(activity,
                        array[i].getImage(),
                        array[i].getName(),
                        array[i].getQuantity()!!,
                        array[i].getTotalText()!!,
                        array[i].getOption(),
                        array[i].getModel(),
                        array[i].getPriceText()))
            }
            binding!!.productRecyclerView.adapter = OrderProductAdapter(activity!!, this)
            binding!!.productRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // Fixed size and disabled nested scrolling let the list sit inside the page's outer
            // scroll and show all rows at full height.
            binding!!.productRecyclerView.setHasFixedSize(true)
            ViewCompat.setNestedScrollingEnabled(binding!!.productRecyclerView, false)
        }
        // The branch is chosen by exact string equality with paymentCode. A code that matches no
        // constant starts no payment flow, but the totals below are still rendered.
        when (paymentCode) {
            // Plain hyperpay reads its checkout data from the mada entry
            hyperpayMadaCode, hyperpayCode, hyperpayStcCode -> {
                val checkoutId: String
                val isSandbox: Boolean
                // Only the stc code reads the hyperpay_stc entry; hyperpay and hyperpay_mada both
                // read getHyperpayMada, and a missing entry, checkout id or sandbox flag throws.
                if (paymentCode == hyperpayStcCode) {
                    checkoutId = confirmOrder!!.getContinue()!!.getHyperpay_stc()!!.getCheckoutId()!!
                    isSandbox = confirmOrder!!.getContinue()!!.getHyperpay_stc()!!.getSandbox()!!
                } else {
                    checkoutId = confirmOrder!!.getContinue()!!.getHyperpayMada()!!.getCheckoutId()!!
                    isSandbox = confirmOrder!!.getContinue()!!.getHyperpayMada()!!.getSandbox()!!
                }
                paymentPresenter!!.setCheckoutId(checkoutId, isSandbox, paymentCode!!)
            }

            // Hides the place-order controls and passes the order to the activity's
            // displayConfirmOrder instead of the presenter.
            cybefenCode -> {
                binding?.placeOrderLayout?.visibility = View.GONE
                (context as CheckoutActivity).displayConfirmOrder(confirmOrder, paymentCode!!)
            }

            apgsenangpayCode -> {
                val apgsenangpay = confirmOrder!!.getContinue()!!.getApgsenangpay()!!
                // Passes the apgsenangpay entry with an empty string as the second argument.
                paymentPresenter!!.setApgsenangpay(apgsenangpay, "")
            }
            tamarapayCode -> {
                // Uses a ?. call, so nothing happens if the presenter is null, whereas the other
                // branches use !!.
                paymentPresenter?.setConfirmOrderData(paymentCode!!, confirmOrder!!)
            }
            tabbyPaylaterCode, tabbyInstallmentsCode -> {
                // The order id is given to the activity before startCheckout runs; the ?. chain
                // ends in !!, so a missing id throws.
                binding?.placeOrderLayout?.visibility = View.GONE
                (context as CheckoutActivity).setOrderId(confirmOrder?.getContinue()?.getOrderId()?.toString()!!)
                (context as CheckoutActivity).startCheckout(confirmOrder!!, paymentCode!!)
            }
            noonPaymentsCode -> {
                paymentPresenter!!.setConfirmOrder(confirmOrder!!, paymentCode!!)
            }
        }

        // Inflates one confirm_order_total row per total, in list order, filling its title and
        // cost TextViews; a null totals list throws.
        with(confirmOrder!!.getContinue()!!.getTotals()!!) {
            for (i in indices) {
                val linearLayout = View.inflate(activity, R.layout.confirm_order_total, null) as LinearLayout
                val title: TextView = linearLayout.findViewById<TextView>(R.id.title)!!
                val text: TextView = linearLayout.findViewById<TextView>(R.id.cost)!!
                title.text = this[i].getTitle()
                text.text = this[i].getText()
                binding!!.totalLayout.addView(linearLayout)
            }
        }

    }

    /**
     * Must be called before onCreateView, since the value is only read during bindOrderDetails.
     */
    fun setPaymentCode(code: String) {
        paymentCode = code
    }

    /**
     * Also needed before onCreateView; if it is still null there, bindOrderDetails is skipped
     * entirely.
     */
    fun setConfirmOrder(confirmOrder: ConfirmOrder) {
        this.confirmOrder = confirmOrder
    }


    /**
     * Reads the state from the checkbox in the binding and forwards it to the presenter's
     * setTestMode.
     */
    private fun onBoxCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val checked = binding!!.confirmCheckBox.isChecked
        paymentPresenter!!.setTestMode(checked)
    }

    /**
     * These strings must match the paymentCode values given to setPaymentCode for the when
     * branches to fire.
     */
    companion object PaymentCodes {
        /**
         * Getters exist for six of the nine codes; the apgsenangpay and both tabby codes have none
         * and are only matched inside this class.
         */
        fun getNoonpaymentsCode(): String {
            return noonPaymentsCode
        }

        fun getTamarapayCode(): String {
            return tamarapayCode
        }

        fun getCybefenCode(): String {
            return cybefenCode
        }

        fun getHyperpayCode(): String {
            return hyperpayCode
        }
        fun getHyperpayMadaCode(): String {
            return hyperpayMadaCode
        }
        fun getHyperpayStcCode(): String {
            return hyperpayStcCode
        }

        /**
         * The match is exact and case-sensitive, so a code passed to setPaymentCode must equal one
         * of these strings character for character.
         */
        private const val noonPaymentsCode = "noonpayments"
        private const val apgsenangpayCode = "apgsenangpay"
        private const val hyperpayMadaCode = "hyperpay_mada"
        private const val tabbyPaylaterCode = "tabby_paylater"
        private const val tabbyInstallmentsCode = "tabby_installments"
        private const val cybefenCode = "cybefen_v2"
        private const val tamarapayCode = "tamarapay"
        private const val hyperpayCode = "hyperpay"
        private const val hyperpayStcCode = "hyperpay_stc"
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // After inflation, the order of steps matters: the presenter and typeface must exist
        // before bindOrderDetails, which uses both.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_order, container, false)
        styleCheckoutViews()
        paymentPresenter = CheckoutPresenter(activity!!)
        // Binds the presenter into the layout, so views that reference it in the layout can call
        // it.
        binding!!.setPresenter(paymentPresenter)
        typeface = ResourcesCompat.getFont(activity!!, R.font.cairo_regular)
        binding!!.confirmCheckBox.typeface = typeface
        binding!!.confirmCheckBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->  onBoxCheckedChanged(buttonView,isChecked)})
        if (confirmOrder != null)
            bindOrderDetails()

        AppUtils.run {
            // Runs the AppUtils objectAnimator on four step-indicator views; each is forced
            // non-null, so the layout must contain all of them.
            objectAnimator(binding?.lnrFrm5!!)
            objectAnimator(binding?.viewTap4!!)
            objectAnimator(binding?.imgTap5!!)
            objectAnimator(binding?.txtTap5!!)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
