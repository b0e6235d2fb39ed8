/*
 * Runs the guest shipping address step and the fetch of shipping quotes that follows it. Continue
 * posts the form with action "guestShipping", and an accepted answer calls showShippingMethods.
 * That method shows a wait dialog, asks for quotes for address "guest" and stacks
 * ShippingMethodFragment in checkout_container. CheckoutViewModel reuses showShippingMethods and
 * answer, so the billing step gets the same refusal and failure handling.
 */
package lorvilia.opencart.mobikul.actions

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.GuestShippingAddressBinding
import lorvilia.opencart.mobikul.fragment.ShippingMethodFragment
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.guestshippingaddressmodel.GuestShippingAddress
import lorvilia.opencart.mobikul.model.shippingmethodmodel.ShippingMethod
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The guest's shipping address form: continue saves it and goes on to the shipping step. */
class ShippingAddressPresenter(private val activity: FragmentActivity) {
    private var binding: GuestShippingAddressBinding? = null
    /**
     * If no country was picked, the empty value is sent as is; the zone defaults to "0".
     */
    private var countryId = ""
    private var zoneId = "0"

    fun bindViews(binding: GuestShippingAddressBinding) {
        this.binding = binding
    }

    fun getCountryId(countryId: String) {
        this.countryId = countryId
    }

    fun getZoneId(zoneId: String) {
        this.zoneId = zoneId
    }

    fun onClickedContinue(view: View) {
        // bindViews must have run with a binding whose handler is set, or this throws.
        val form = binding!!.handler!!
        // The ship-to-this-address flag is sent as "0", and the email, telephone and fax slots are
        // sent empty.
        RetrofitCallback.guestCheckoutForShippingAddress(activity, "0", "guestShipping", form.firstName, form.lastName, "", "", "",
            form.company, form.address1, form.address2, form.city, form.postcode, countryId, zoneId,
            RetrofitCustomCallback(answer<GuestShippingAddress> { showShippingMethods() }, activity))
    }

    /** Asks for the quotes to the guest's shipping address and opens the shipping step with them. */
    fun showShippingMethods() {
        DialogHelper().showWaitDialog(activity)
        RetrofitCallback.shippingMethodCheckoutCall(activity, "shippingMethod", "guest", RetrofitCustomCallback(answer<ShippingMethod> {
            // The wait ends here, because answer leaves ending the wait after an accepted answer
            // to onAnswer.
            DialogHelper.dismiss()
            val fragment = ShippingMethodFragment()
            fragment.setAddressId("guest")
            fragment.setShippingMethod(it)
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.checkout_container, fragment, ShippingMethodFragment::class.java.simpleName)
                .addToBackStack(ShippingMethodFragment::class.java.simpleName).commit()
        }, activity))
    }

    /** A refused answer ends the wait and shows its message; a failed one the error; an accepted one goes to onAnswer. */
    fun <T : BaseModel> answer(onAnswer: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A missing body is dropped without running onAnswer and without showing anything.
            val body = response.body() ?: return
            // Only exactly 1 is a refusal. Error 0, or any other value such as 2, reaches
            // onAnswer.
            if (body.error == 1) {
                DialogHelper.dismiss()
                Toast.makeText(activity, body.message, Toast.LENGTH_LONG).show()
            } else onAnswer(body)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            DialogHelper.dismiss()
            // A failure shows the generic error text, not its cause.
            Toast.makeText(activity, R.string.error_message, Toast.LENGTH_LONG).show()
        }
    }
}
