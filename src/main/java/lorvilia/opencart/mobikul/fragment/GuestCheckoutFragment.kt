/*
 * Builds the guest checkout form by fetching checkout data of type "guest" and filling a country
 * spinner. Each time a country is chosen, a zone spinner is filled for that country, and the
 * chosen ids are passed to CheckoutViewModel. onCreateView creates the binding and view model,
 * binds them, and wires the radio group that reports same (1) or new (0) shipping address. Only
 * after that does it start the load, whose callback depends on the binding. A wait dialog covers
 * the request and is dismissed on both success and failure. Selection positions are kept in fields
 * between callbacks.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.binding.GuestCheckoutBinding
import lorvilia.opencart.mobikul.handlers.CheckoutStateHelper
import lorvilia.opencart.mobikul.helper.ResponseValidator
import lorvilia.opencart.mobikul.model.guestcheckoutmodel.GuestCheckout
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.actions.CheckoutViewModel

class GuestCheckoutFragment : Fragment() {
    /**
     * Holds the last response body. The spinner listeners read countries and zones from it rather
     * than from the response they were built from.
     */
    private var checkout: GuestCheckout? = null
    /**
     * Zone index to preselect. It is reset to 0 after each use, so every country starts at its
     * first zone unless a name matches.
     */
    private var zonePosition: Int = 0
    /**
     * When non-null, a zone whose name matches this one, ignoring case, is preselected.
     */
    private var zoneName: String? = null
    private var zoneSpinner: Spinner? = null
    /**
     * Country index to preselect. It is not reset, so if no country matches defaultCountryId it
     * keeps its last value, which is 0 at first.
     */
    private var countryPosition = 0
    private var selectedCountryId: String? = null
    private var selectedZoneId: String? = null
    private var radioGroup: RadioGroup? = null
    private var viewModel: CheckoutViewModel? = null
    private var defaultCountryId: String? = null
    val viewCache = mutableMapOf<Int, View>()
    var binding: GuestCheckoutBinding? = null
        private set

    private val guestType = "guest"

    private fun loadGuestCheckout() {
        DialogHelper().showWaitDialog(activity!!)
        // The host activity must be a CheckoutActivity; the cast is made when the call is built.
        RetrofitCallback.guestCheckoutCall(activity!!,
                guestType,
                RetrofitCustomCallback(object : Callback<GuestCheckout?> {
                    override fun onFailure(call: Call<GuestCheckout?>, t: Throwable) {
                        DialogHelper.dismiss()
                    }

                    override fun onResponse(call: Call<GuestCheckout?>, response: Response<GuestCheckout?>) {
                        DialogHelper.dismiss()
                        // Stored before validation, so the field holds the body even when the
                        // validator rejects it.
                        checkout = response.body()
                        if (ResponseValidator.isResponseValid(activity, response, false)) {
                            // Country names are stored at the same index as countryData, so a
                            // spinner position maps straight to its country. For example,
                            // countries A (id 10) and B (id 20) with default "20" give ["A", "B"]
                            // and countryPosition 1.
                            val countryArray = arrayOfNulls<String>(response.body()!!.guest!!.countryData!!.size)
                            if (response.body()!!.guest!!.countryId != null) {
                                defaultCountryId = response.body()!!.guest!!.countryId
                            }
                            for (i in 0 until response.body()!!.guest!!.countryData!!.size) {
                                countryArray[i] = response.body()!!.guest!!.countryData!![i].name
                                // If several countries share the default id, the last one wins.
                                if (defaultCountryId != null && defaultCountryId == response.body()!!.guest!!.countryData!![i].countryId) {
                                    countryPosition = i
                                }
                            }
                            val countrySpinner = binding!!.countrySpinner
                            zoneSpinner = binding!!.zoneSpinner
                            countrySpinner.adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_dropdown_item, countryArray)
                            countrySpinner.setSelection(countryPosition)
                            countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                                    // Any exception thrown while rebuilding zones, such as one
                                    // from a missing zone list, is caught and only printed. The
                                    // zone spinner is then left as it was.
                                    try {
                                        // The position indexes countryData directly, following the
                                        // array built above.
                                        selectedCountryId = checkout!!.guest!!.countryData!![position].countryId
                                        viewModel?.getCountryId(selectedCountryId!!)
                                        if (checkout!!.guest!!.countryData!![position].zone!!.size != 0) {
                                            val zoneArray = arrayOfNulls<String>(checkout!!.guest!!.countryData!![position].zone!!.size)
                                            for (i in 0..checkout!!.guest!!.countryData!![position].zone!!.size - 1) {
                                                zoneArray[i] = checkout!!.guest!!.countryData!![position].zone!![i].name
                                                if (zoneName != null) {
                                                    if (zoneArray[i].equals(zoneName, ignoreCase = true)) {
                                                        zonePosition = i
                                                    }
                                                }
                                            }
                                            // A new listener replaces the previous country's
                                            // listener. It captures this country's position, so a
                                            // zone index i is looked up within that country.
                                            zoneSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                                override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, id: Long) {
                                                    selectedZoneId = checkout!!.guest!!.countryData!![position].zone!![i].zoneId
                                                    viewModel!!.getZoneId(selectedZoneId!!)
                                                }

                                                override fun onNothingSelected(parent: AdapterView<*>) {}
                                            }

                                            zoneSpinner!!.adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_dropdown_item, zoneArray)
                                            // For example, zones ["Alpha", "Beta"] with zoneName
                                            // "beta" preselect index 1, and zonePosition then goes
                                            // back to 0.
                                            zoneSpinner!!.setSelection(zonePosition)
                                            zonePosition = 0
                                        } else {
                                            // A country with no zones gets a single "None" entry
                                            // and zone id "0"; the previous country's zone
                                            // listener is dropped so it reports none of its zones.
                                            val zoneArray = arrayOf("None")
                                            zoneSpinner!!.onItemSelectedListener = null
                                            zoneSpinner!!.adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_dropdown_item, zoneArray)
                                            selectedZoneId = "0"
                                            viewModel!!.getZoneId(selectedZoneId!!)
                                        }
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {}
                            }
                        }
                    }

                }, activity as CheckoutActivity))
    }

    /**
     * Only the checked button decides the value: same address sends "1", new address sends "0",
     * and any other checked id sends nothing.
     */
    private fun onAddressTypeChanged(group: RadioGroup, i: Int) {
        if (group.checkedRadioButtonId == binding!!.radioSameAddress.id) {
            viewModel!!.getShippingAddress("1")
        } else if (group.checkedRadioButtonId == binding!!.radioNewAddress.id) {
            viewModel!!.getShippingAddress("0")
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GuestCheckoutBinding.inflate(LayoutInflater.from(activity), container, false)
        radioGroup = binding!!.radioGroup
        viewModel = CheckoutViewModel(activity!!)
        binding!!.viewModel = viewModel
        AppCompatResources.getDrawable(activity!!, R.drawable.checkout_selected)
        binding!!.stateHelper = CheckoutStateHelper()
        // Called after the binding's viewModel is set, so both sides refer to the same view model.
        viewModel!!.bind(binding!!)
        radioGroup!!.setOnCheckedChangeListener { group, i -> onAddressTypeChanged(group, i) }
        // The change listener reports only later changes. A same-address button already checked at
        // inflation is therefore reported here directly.
        if (radioGroup!!.checkedRadioButtonId == binding!!.radioSameAddress.id) {
            viewModel!!.getShippingAddress("1")
        }
        // Runs last because the response callback reads binding and viewModel.
        loadGuestCheckout()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache map each time the view is destroyed.
        clearViewCache()
    }


}
