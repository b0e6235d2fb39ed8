package lorvilia.opencart.mobikul

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.ActivityCheckoutBinding
import lorvilia.opencart.mobikul.fragment.ShippingAddressFragment
import lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder

/**
 * The checkout: hosts the checkout steps (addresses, shipping method, payment method,
 * confirmation) one at a time in R.id.checkout_container under the step header; back goes to the
 * previous step. Started from the cart and from DialogHelper's checkout redirect; it reads no
 * extras.
 */
class CheckoutActivity : BaseActivity() {
    var binding: ActivityCheckoutBinding? = null
    private var orderId: String? = null
    private var hyperPayCheckoutId: String? = null

    companion object {
        /** The order being paid outside the app (buy now, pay later). */
        var confirmOrder: ConfirmOrder? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_checkout, null)
        setContentView(root)
        binding = ActivityCheckoutBinding(null, root)
        if (savedInstanceState == null) {
            val fragment = ShippingAddressFragment()
            fragment.getAddressID("")
            supportFragmentManager.beginTransaction()
                .add(R.id.checkout_container, fragment, ShippingAddressFragment::class.java.simpleName).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101: the new-address form started from the address sheet; the address step fetches again
        val addressStep = supportFragmentManager.findFragmentByTag(ShippingAddressFragment::class.java.simpleName)
        if (requestCode == 101 && addressStep != null) supportFragmentManager.beginTransaction().detach(addressStep).attach(addressStep).commit()
    }

    /** The embedded card pays for this order in paymentLayout. */
    fun displayConfirmOrder(confirmOrder: ConfirmOrder?, paymentCode: String) {
        CheckoutActivity.confirmOrder = confirmOrder
        binding!!.paymentLayout.visibility = View.VISIBLE
    }

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    fun startCheckout(confirmOrder: ConfirmOrder, paymentCode: String) {
        CheckoutActivity.confirmOrder = confirmOrder
    }

    fun setHyperPayCheckoutId(checkoutId: String) {
        hyperPayCheckoutId = checkoutId
    }
}
