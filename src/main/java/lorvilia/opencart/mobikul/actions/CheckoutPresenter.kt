/*
 * Runs the continue and back buttons of the checkout's last step. It chooses how payment proceeds
 * from state that the screen sets beforehand through the setter methods. With a confirm-order
 * response and a payment code, the noonpayments code opens PaymentWebViewActivity on its action or
 * script URL, the Tamarapay code opens it on the checkout URLs, and any other code does nothing.
 * Without them, Apgsenangpay data opens the web view on its URL; otherwise a stored checkout id
 * launches the oppwa checkout screen, and with neither a confirm-order request is sent whose
 * callback opens OrderPlaceActivity. Several paths cast the context to CheckoutActivity, so it
 * must be one.
 */
package lorvilia.opencart.mobikul.actions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.checkout.meta.CheckoutSkipCVVMode
import com.oppwa.mobile.connect.provider.Connect

import java.util.LinkedHashSet

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.OrderPlaceActivity
import lorvilia.opencart.mobikul.activity.PaymentWebViewActivity
import lorvilia.opencart.mobikul.fragment.ConfirmOrderFragment
import lorvilia.opencart.mobikul.hyperpay.CheckoutBroadcastReceiver
import lorvilia.opencart.mobikul.model.confirmmodel.Apgsenangpay
import lorvilia.opencart.mobikul.model.confirmordermodel.ConfirmOrder
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper

open class CheckoutPresenter(private val context: Context) {

    /**
     * Set by setCheckoutId (non-empty ids only) and by onCheckoutIdReceived. A non-null value
     * sends onClickedContinue to the card checkout when no response-and-code pair and no
     * Apgsenangpay data are stored.
     */
    private var checkoutId: String? = null
    /**
     * Assigned in init and passed to the confirm-order request in onClickedContinue; as a public
     * var, whatever is assigned last is the callback that request uses.
     */
    var confirmOrderCallback: Callback<ConfirmOrder>? = null
    private var apgsenangpayInfo: Apgsenangpay? = null
    private var customerId: String? = null

    /**
     * Written by setCheckoutId, setConfirmOrder and setConfirmOrderData, so the last of these
     * calls wins; onClickedContinue compares it with the ConfirmOrderFragment codes.
     */
    private var paymentCode: String? = null
    /**
     * Only setCheckoutId sets it, and startHyperPayCheckout needs it non-null.
     */
    private var testMode: Boolean? = null
    /**
     * Set by setConfirmOrder or setConfirmOrderData; while it and paymentCode are both non-null,
     * onClickedContinue takes the web-view payment branch.
     */
    private var confirmOrderResponse: lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder? = null

    /**
     * The payment code picks one card brand: the Hyperpay code gives VISA, the Mada code MADA and
     * the Stc code STC_PAY. Any other code leaves the brand set empty. The test flag picks TEST or
     * LIVE provider mode.
     */
    private fun createCheckoutSettings(checkoutId: String, paymentMethod: String, isTestMode: Boolean): CheckoutSettings {
        val paymentBrands: MutableSet<String> = LinkedHashSet()
        when (paymentMethod) {
            ConfirmOrderFragment.getHyperpayCode() -> {
                paymentBrands.add("VISA")
            }
            ConfirmOrderFragment.getHyperpayMadaCode() -> {
                paymentBrands.add("MADA")
            }
            ConfirmOrderFragment.getHyperpayStcCode() -> {
                paymentBrands.add("STC_PAY")
            }
        }
        val checkoutSettings = CheckoutSettings(checkoutId, paymentBrands, if (isTestMode) Connect.ProviderMode.TEST else Connect.ProviderMode.LIVE)
        // CVV is skipped only for stored cards, and the checkout screen is told the total amount
        // is required.
        checkoutSettings.setSkipCVVMode(CheckoutSkipCVVMode.FOR_STORED_CARDS)
        checkoutSettings.setLocale(AppSharedPreference.create(context))
        checkoutSettings.setTotalAmountRequired(true)
        return checkoutSettings
    }

    /**
     * isTestMode must be non-null here, or the !! below throws NullPointerException before any
     * screen is started.
     */
    private fun startHyperPayCheckout(checkoutId: String, isTestMode: Boolean?, paymentMethod: String) {
        Log.e("7cccccc", paymentMethod + " * " + checkoutId + " * " + isTestMode)
        val checkoutSettings = createCheckoutSettings(checkoutId, paymentMethod, isTestMode!!)
        // Names CheckoutBroadcastReceiver in this app's package as the component handed to the
        // checkout intent.
        val onReadyComponent = ComponentName(context.packageName, CheckoutBroadcastReceiver::class.java.name)
        val intent = checkoutSettings.createCheckoutActivityIntent(context, onReadyComponent)
        // 242 is the request code under which the checkout result comes back
        (context as CheckoutActivity).startActivityForResult(intent, 242)
    }


    /**
     * Once stored, this data makes onClickedContinue open its URL whenever no confirm-order
     * response and code pair is stored.
     */
    open fun setApgsenangpay(apgsenangpay: Apgsenangpay, orderId: String) {
        this.apgsenangpayInfo = apgsenangpay
    }

    /**
     * An empty id is ignored and leaves the earlier id, test flag and code in place. Otherwise the
     * id is also handed to CheckoutActivity, which requires the context to be one.
     */
    open fun setCheckoutId(checkoutId: String, testMode: Boolean, code: String) {
        if (checkoutId.isNotEmpty()) {
            this.checkoutId = checkoutId
            (context as CheckoutActivity).setHyperPayCheckoutId(checkoutId)
            this.testMode = testMode
            this.paymentCode = code
        }
    }


    /**
     * setConfirmOrder and setConfirmOrderData store the same two values; only their argument order
     * differs.
     */
    open fun setConfirmOrder(confim: lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder, code: String) {
        this.confirmOrderResponse = confim
        this.paymentCode = code
    }

    /**
     * Only a non-null id is stored and launched, and the test flag must already be non-null.
     * onClickedContinue also calls this with the stored values.
     */
    open fun onCheckoutIdReceived(checkoutId: String?, testMode: Boolean?, paymentMethod: String) {
        Log.e("6cccccc", (checkoutId != null).toString())
        if (checkoutId != null) {
            this.checkoutId = checkoutId
            startHyperPayCheckout(checkoutId, testMode, paymentMethod)
        }
    }


    open fun setConfirmOrderData(code: String, confirmOrder: lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder) {
        this.paymentCode = code
        this.confirmOrderResponse = confirmOrder
    }

    open fun setTestMode(testMode: Boolean) {

    }

    /**
     * Each branch below either starts an activity, sends a request or returns without doing
     * anything, depending on which setters ran before the click.
     */
    fun onClickedContinue(view: View) {
        Log.e("5cccccc", (apgsenangpayInfo != null).toString())
        Log.e("6cccccc", (confirmOrderResponse != null).toString())
        Log.e("7cccccc", (paymentCode != null).toString())

        val i: Intent
        // The web-view branch needs both values. The noonpayments code falls through to the intent
        // built further down, and every other code returns inside this block.
        if (confirmOrderResponse != null && paymentCode != null) {
            if (paymentCode != ConfirmOrderFragment.getNoonpaymentsCode()) {
                // Only the Tamarapay code with a non-null Tamarh block opens the web view; its
                // success, fail and checkout URLs are added only when present.
                if (paymentCode == ConfirmOrderFragment.getTamarapayCode()) {
                    confirmOrderResponse?.getContinue()?.getTamarh()?.let {
                        val i = Intent(context, PaymentWebViewActivity::class.java)
                        if (confirmOrderResponse?.getContinue()?.getTamarh()?.getSuccess_url() != null) {
                            i.putExtra("success_url", confirmOrderResponse?.getContinue()?.getTamarh()?.getSuccess_url().toString())
                        }
                        if (confirmOrderResponse?.getContinue()?.getTamarh()?.getFailure_url() != null) {
                            i.putExtra("fail_url", confirmOrderResponse?.getContinue()?.getTamarh()?.getFailure_url()?.toString())
                        }
                        if (confirmOrderResponse?.getContinue()?.getTamarh()?.getCheckout_url() != null) {
                            i.putExtra("long_url", confirmOrderResponse?.getContinue()?.getTamarh()?.getCheckout_url().toString())
                        }
                        i.putExtra("code", paymentCode?.toString())
                        // The checkout_id extra carries the continue block's order id, which must
                        // be non-null or the !! throws.
                        i.putExtra("checkout_id", confirmOrderResponse?.getContinue()?.getOrderId()?.toString()!!)
                        (context as CheckoutActivity).startActivity(i)
                        return
                    }
                }
                // Any code other than noonpayments and Tamarapay, or Tamarapay without its block,
                // ends here with no action.
                return
            }
            i = Intent(context, PaymentWebViewActivity::class.java)
            // long_url is the action when isAction() is true, else the script; with isAction false
            // it carries getJsscript(). The noonpayments block, its return URL and its isAction
            // flag must be present, or a !! throws.
            i.putExtra("long_url", (if (confirmOrderResponse?.getContinue()?.getNoonpayments() != null && confirmOrderResponse?.getContinue()?.getNoonpayments()?.isAction()!!) confirmOrderResponse?.getContinue()?.getNoonpayments()?.getAction() else confirmOrderResponse?.getContinue()?.getNoonpayments()?.getJsscript())!!.toString())
            i.putExtra("code", paymentCode)
            i.putExtra("success_url", confirmOrderResponse?.getContinue()?.getNoonpayments()?.getReturnurl()!!.toString())
            i.putExtra("isAction", confirmOrderResponse?.getContinue()?.getNoonpayments()?.isAction()!!)
        } else {
            // Apgsenangpay data takes precedence over a checkout id; with neither, the order is
            // confirmed directly.
            if (apgsenangpayInfo == null) {
                if (checkoutId != null) {
                    // paymentCode must be set here, as setCheckoutId sets it together with the id.
                    onCheckoutIdReceived(checkoutId, testMode, paymentCode!!)
                    return
                }
                DialogHelper().showWaitDialog(context)
                // The order is confirmed with "1", as every other confirmation sends it, and a null
                // checkout id is sent as "". The wait dialog shown above is dismissed in
                // confirmOrderCallback.
                RetrofitCallback.confirmOrderCall(context, "1", checkoutId ?: "", " ", JSONObject(), RetrofitCustomCallback(confirmOrderCallback, context))
                return
            }
            // The checkout_id extra is null when no checkout id was stored.
            i = Intent(context, PaymentWebViewActivity::class.java)
            i.putExtra("long_url", apgsenangpayInfo!!.getApgsenangpayUrl())
            i.putExtra("checkout_id", checkoutId)
        }
        // Started on the plain context, so this line itself needs no CheckoutActivity.
        context.startActivity(i)
    }

    /**
     * Builds the confirm-order callback once per presenter.
     */
    init {

        confirmOrderCallback = object : Callback<ConfirmOrder> {
            override fun onResponse(call: Call<ConfirmOrder>, response: Response<ConfirmOrder>) {
                DialogHelper.dismiss()
                // Any error other than 1 counts as success: OrderPlaceActivity gets the success
                // heading and message, then the checkout screen finishes. With error 1 only the
                // dialog is dismissed. A null body or success block throws at the !!.
                if (response.body()!!.error != 1) {
                    val i = Intent(context, OrderPlaceActivity::class.java)
                    i.putExtra("heading", response.body()!!.getSuccess()!!.getHeadingTitle())
                    i.putExtra("message", response.body()!!.getSuccess()!!.getTextMessage())
                    (context as CheckoutActivity).startActivity(i)
                    (context as CheckoutActivity).finish()
                }
            }

            override fun onFailure(call: Call<ConfirmOrder>, t: Throwable) {
                // A failure only dismisses the dialog, when one is held, and the screen stays
                // open.
                if (DialogHelper.getDialog() != null) {
                    DialogHelper.dismiss()
                }
            }
        }
    }

    /**
     * Back behaves as the activity's back press; the context must be a CheckoutActivity.
     */
    fun onPervious(view: View) {
        (context as CheckoutActivity).onBackPressed()
    }
}
