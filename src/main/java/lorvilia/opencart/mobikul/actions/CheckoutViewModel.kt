/*
 * Holds the state of the guest billing step. The screen binds the form and passes in the chosen
 * country, zone and ship-to-this-address flag. Continue reads them all when it is clicked and
 * posts them with action "saveGuest". ShippingAddressPresenter.answer judges the answer: a refusal
 * shows its message as a toast. An accepted answer either asks that presenter for shipping quotes
 * or stacks the shipping address form in checkout_container.
 */
package lorvilia.opencart.mobikul.actions

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.GuestCheckoutBinding
import lorvilia.opencart.mobikul.fragment.GuestShippingAddressFragment
import lorvilia.opencart.mobikul.model.guestshippingaddressmodel.GuestShippingAddress
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

/**
 * The guest's billing form. Continue saves it, then goes on to the shipping step ("ship to this
 * address") or to the guest shipping address form.
 */
class CheckoutViewModel(private val activity: FragmentActivity) {
    private var binding: GuestCheckoutBinding? = null
    /**
     * If no country was picked, the empty value is sent as is; the zone falls back to "0".
     */
    private var countryId = ""
    private var zoneId = "0"
    /**
     * "1" is the default, and "1" goes straight to the shipping quotes; any other value leads to
     * the separate shipping address form.
     */
    private var shippingAddress = "1"

    fun bind(binding: GuestCheckoutBinding) {
        this.binding = binding
    }

    fun getCountryId(countryId: String) {
        this.countryId = countryId
    }

    fun getZoneId(zoneId: String) {
        this.zoneId = zoneId
    }

    fun getShippingAddress(shippingAddress: String) {
        this.shippingAddress = shippingAddress
    }

    /** Saves the billing form; a refused one shows its message and stays. */
    fun onClickedContinue(view: View) {
        // bind must have run with a binding whose stateHelper is set, or this throws.
        val form = binding!!.stateHelper!!
        val next = ShippingAddressPresenter(activity)
        RetrofitCallback.guestCheckoutForShippingAddress(activity, shippingAddress, "saveGuest", form.firstName, form.lastName, form.email,
            form.telephone, form.fax, form.company, form.address1, form.address2, form.city, form.postcode, countryId, zoneId,
            RetrofitCustomCallback(next.answer<GuestShippingAddress> {
                if (shippingAddress == "1") return@answer next.showShippingMethods()
                val fragment = GuestShippingAddressFragment()
                fragment.setAddressModel(form)
                // The next form receives the billing form and the same flag, country and zone that
                // were just sent.
                fragment.setIds(shippingAddress, countryId, zoneId)
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.checkout_container, fragment, GuestShippingAddressFragment::class.java.simpleName)
                    .addToBackStack(GuestShippingAddressFragment::class.java.simpleName).commit()
            }, activity))
    }
}
