package lorvilia.opencart.mobikul

import android.os.Bundle
import com.marvel.orobaCenter.R

/**
 * The checkout: hosts the checkout steps (addresses, shipping method, payment method,
 * confirmation) one at a time in R.id.checkout_container. Started from the cart and from
 * DialogHelper's checkout redirect; it reads no extras. In progress: the steps and the members
 * they call on their host join with the checkout issue.
 */
class CheckoutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
    }
}
