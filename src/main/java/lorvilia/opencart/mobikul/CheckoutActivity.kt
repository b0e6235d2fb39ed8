package lorvilia.opencart.mobikul

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.payment.client.ScopeHolder
import app.payment.client.SdkConfig
import app.usecase.InitiateSessionUseCase
import com.cybefen.sdk.views.PaymentExecutor
import com.cybefen.sdk.views.PaymentResult
import com.cybefen.sdk.views.embeddedpayment.MFPaymentCardView
import com.marvel.orobaCenter.R
import g.f.a.i.executepayment.ExecutePaymentRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lorvilia.opencart.mobikul.actions.CheckoutDialogHandler
import lorvilia.opencart.mobikul.actions.CheckoutPresenter
import lorvilia.opencart.mobikul.binding.ActivityCheckoutBinding
import lorvilia.opencart.mobikul.fragment.GuestCheckoutFragment
import lorvilia.opencart.mobikul.fragment.ShippingAddressFragment
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder
import androidx.lifecycle.ViewModelProvider
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.tabbysession.CheckoutTabbyFragment
import lorvilia.opencart.mobikul.tabbysession.SessionViewModel
import org.json.JSONObject

/**
 * The checkout: hosts the checkout steps (addresses, shipping method, payment method,
 * confirmation) one at a time in R.id.checkout_container under the step header; back goes to the
 * previous step. A guest starts at the billing form (GuestCheckoutFragment). Started from the
 * cart and from DialogHelper's checkout redirect; it reads no extras.
 */
class CheckoutActivity : BaseActivity() {
    var binding: ActivityCheckoutBinding? = null
    private var orderId: String? = null
    private var hyperPayCheckoutId: String? = null
    private var paymentCode: String? = null

    companion object {
        /** The order being paid outside the app (buy now, pay later). */
        var confirmOrder: ConfirmOrder? = null
        /** The pay-later provider's public key for its test mode. */
        var testKey = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_checkout, null)
        setContentView(root)
        binding = ActivityCheckoutBinding(null, root)
        findViewById<View>(R.id.payButton)!!.setOnClickListener(CheckoutDialogHandler(this)::onClickedContinue)
        if (savedInstanceState == null && !AppSharedPreference.isLoggedIn(this)) {
            supportFragmentManager.beginTransaction().add(R.id.checkout_container, GuestCheckoutFragment(), GuestCheckoutFragment::class.java.simpleName).commit()
        } else if (savedInstanceState == null) {
            val fragment = ShippingAddressFragment()
            fragment.setAddressId("")
            supportFragmentManager.beginTransaction()
                .add(R.id.checkout_container, fragment, ShippingAddressFragment::class.java.simpleName).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101: the new-address form started from the address sheet; the address step fetches again
        val addressStep = supportFragmentManager.findFragmentByTag(ShippingAddressFragment::class.java.simpleName)
        if (requestCode == 101 && addressStep != null) {
            supportFragmentManager.beginTransaction().detach(addressStep).commitNow()
            supportFragmentManager.beginTransaction().attach(addressStep).commitNow()
        }
        // 242: the HyperPay checkout, which answers RESULT_OK only for a charged card
        if (requestCode == 242 && resultCode != RESULT_OK) Toast.makeText(this, R.string.order_cancel, Toast.LENGTH_SHORT).show()
    }

    /** The embedded card pays for this order in paymentLayout. */
    fun displayConfirmOrder(confirmOrder: ConfirmOrder?, paymentCode: String) {
        CheckoutActivity.confirmOrder = confirmOrder
        this.paymentCode = paymentCode
        binding!!.paymentLayout.visibility = View.VISIBLE
        if (SdkConfig.apiKey.isEmpty()) SdkConfig.apiKey = AppConstants.apiKeyPrimary
        CoroutineScope(ScopeHolder().main).launch {
            val response = InitiateSessionUseCase(PaymentExecutor.gateway()).execute()
            findViewById<MFPaymentCardView>(R.id.paymentCardView)!!.renderCard(response.data!!)
        }
    }

    /** Pays for the order with the card; a paid order is confirmed, else the failure is shown. */
    fun onPaymentSubmit() {
        val card = findViewById<MFPaymentCardView>(R.id.paymentCardView)!!
        val request = ExecutePaymentRequest(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        card.submitPayment(this, request, SdkConfig.apiLang) { _, result ->
            when (result) {
                is PaymentResult.Success -> RetrofitCallback.confirmOrderCall(this, "1", confirmOrder?.getContinue()?.getOrderId() ?: "", paymentCode!!, null,
                    RetrofitCustomCallback(CheckoutPresenter(this).confirmOrderCallback, this))
                is PaymentResult.Failure -> Toast.makeText(this, result.error.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    /** Pays for the order later: the provider's session is asked for and its checkout page shown over the confirmation. */
    fun startCheckout(confirmOrder: ConfirmOrder, paymentCode: String) {
        CheckoutActivity.confirmOrder = confirmOrder
        this.paymentCode = paymentCode
        ViewModelProvider(this).get(SessionViewModel::class.java).run { setOrder(confirmOrder); requestCheckout() }
        val fragment = CheckoutTabbyFragment.newInstance(if (paymentCode.endsWith("installments")) "installments" else "pay_later")
        supportFragmentManager.beginTransaction().add(R.id.checkout_container, fragment, CheckoutTabbyFragment::class.java.simpleName)
            .addToBackStack(CheckoutTabbyFragment::class.java.simpleName).commit()
    }

    /** The provider's page took the payment ([status]; called from the page's thread): the store confirms the order with its payment id. */
    fun confirmTabbyOrder(status: String, pay_id: String, total: String, payment_method: Int, app_mode: String) = runOnUiThread {
        DialogHelper().showWaitDialog(this)
        val data = JSONObject().put("status", status).put("pay_id", pay_id).put("total", total).put("payment_method", payment_method).put("app_mode", app_mode)
        RetrofitCallback.confirmOrderCall(this, "1", orderId ?: "", paymentCode!!, data, RetrofitCustomCallback(CheckoutPresenter(this).confirmOrderCallback, this))
    }

    fun setHyperPayCheckoutId(checkoutId: String) {
        hyperPayCheckoutId = checkoutId
    }
}
