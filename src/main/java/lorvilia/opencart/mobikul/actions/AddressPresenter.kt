/*
 * Remembers the address id last passed to getAddressResponse. On Continue, it adds a
 * ShippingMethodFragment for that id to the checkout container and the back stack; with no id,
 * Continue does nothing.
 */
package lorvilia.opencart.mobikul.actions

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.FragmentShippingAddressBinding
import lorvilia.opencart.mobikul.fragment.ShippingMethodFragment

/** The address step's choice: the address last drawn on the card goes on to the shipping step. */
class AddressPresenter(private val activity: FragmentActivity) {
    private var binding: FragmentShippingAddressBinding? = null
    private var addressId: String? = null

    fun attachBinding(binding: FragmentShippingAddressBinding) {
        this.binding = binding
    }

    fun getAddressResponse(addressId: String) {
        this.addressId = addressId
    }

    fun onClickedContinue(view: View) {
        val fragment = ShippingMethodFragment()
        fragment.setAddressId(addressId ?: return)
        // The fragment is added, not swapped in, so the address step stays beneath the shipping
        // step and Back returns to it.
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.checkout_container, fragment, ShippingMethodFragment::class.java.simpleName)
            .addToBackStack(ShippingMethodFragment::class.java.simpleName).commit()
    }
}
