/*
 * Shows the guest checkout's shipping-address step: it sends the guest's stored address to the
 * server and fills a country spinner and a dependent zone spinner from the reply. setAddressModel
 * and setIds must be called before the view is created, because onCreateView starts the request
 * and it is skipped unless all four values are set. Choosing a country rebuilds the zone list from
 * that country's zones and hands the country id to the presenter. Choosing a zone hands over the
 * zone id. A wait dialog covers the request and is dismissed on both reply and failure.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.actions.ShippingAddressPresenter
import lorvilia.opencart.mobikul.binding.GuestShippingAddressBinding
import lorvilia.opencart.mobikul.handlers.CheckoutStateHelper
import lorvilia.opencart.mobikul.helper.ResponseValidator
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.model.guestshippingaddressmodel.GuestShippingAddress
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class GuestShippingAddressFragment : Fragment() {

    private lateinit var binding: GuestShippingAddressBinding
    private var addressModel: CheckoutStateHelper? = null
    private var guestId: String? = null
    private var countryId: String? = null
    private var zoneId: String? = null
    private var zoneSpinner: Spinner? = null
    private var shippingAddress: GuestShippingAddress? = null
    /**
     * Sent as the action argument on every address request this fragment makes.
     */
    private val saveAction = "saveGuest"
    /**
     * Position of the server-reported country in the spinner; stays 0, the first country, when no
     * entry matches.
     */
    private var selectedCountryIndex = 0
    private var selectedZoneId: String? = null
    /**
     * Position of the matching zone, reset to 0 after each use so the next country's list starts
     * at its first zone.
     */
    private var selectedZoneIndex = 0
    private var selectedCountryId: String? = null
    private var selectedZoneName: String? = null
    private var presenter: ShippingAddressPresenter? = null

    private fun fetchShippingAddress() {
        val responseCallback: Callback<GuestShippingAddress> = object : Callback<GuestShippingAddress> {
            override fun onResponse(call: Call<GuestShippingAddress>, response: Response<GuestShippingAddress>) {
                // Kept in a field because the spinner listeners read it later, indexing its
                // country list by spinner position.
                shippingAddress = response.body()
                DialogHelper.dismiss()
                if (ResponseValidator.isResponseValid(activity, response, false)) {
                    // Without country data the spinners are left untouched and no listeners are
                    // attached.
                    if (response.body()!!.shippingAddress!!.countryData != null) {

                        // Sized to countryData so spinner position i always names countryData[i],
                        // which the listener below relies on.
                        val countryList = arrayOfNulls<String>(shippingAddress!!.shippingAddress!!.countryData!!.size)
                        if (shippingAddress!!.shippingAddress!!.countryId != null) {
                            selectedCountryId = shippingAddress!!.shippingAddress!!.countryId
                        }
                        // Example: if the reply's countryId matches the third entry,
                        // selectedCountryIndex becomes 2; with no match it keeps its earlier
                        // value.
                        for (i in shippingAddress!!.shippingAddress!!.countryData!!.indices) {
                            countryList[i] = shippingAddress!!.shippingAddress!!.countryData!![i].name
                            if (selectedCountryId != null) {
                                if (selectedCountryId == shippingAddress!!.shippingAddress!!.countryData!![i].countryId) {
                                    selectedCountryIndex = i
                                }
                            }
                        }
                        val countrySpinner: Spinner = binding.countrySpinner
                        // Kept in a field so the country listener can swap the zone adapter each
                        // time a country is chosen.
                        zoneSpinner = binding.zoneSpinner
                        val countryAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item,
                                countryList)
                        countrySpinner.adapter = countryAdapter
                        // A Spinner also reports its current selection to the listener after
                        // layout, so this initial country fills the zone list too.
                        countrySpinner.setSelection(selectedCountryIndex)
                        countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>, v: View, position: Int, id: Long) {
                                try {
                                    // Valid only because countryList was built in the same order
                                    // as countryData.
                                    selectedCountryId = shippingAddress!!.shippingAddress!!.countryData!![position].countryId
                                    if (null != presenter)
                                        presenter!!.getCountryId(selectedCountryId!!)
                                    // A null zone list throws here and lands in the catch below,
                                    // leaving the zone spinner as it was.
                                    if (shippingAddress!!.shippingAddress!!.countryData!![position].zone!!.isNotEmpty()) {
                                        val zoneArray = arrayOfNulls<String>(shippingAddress!!.shippingAddress!!.countryData!![position].zone!!.size)
                                        for (i in shippingAddress!!.shippingAddress!!.countryData!![position].zone!!.indices) {
                                            zoneArray[i] = shippingAddress!!.shippingAddress!!.countryData!![position].zone!![i].name
                                            // A zone whose name matches selectedZoneName
                                            // case-insensitively becomes the preselected zone;
                                            // otherwise the index stays at 0.
                                            if (selectedZoneName != null) {
                                                if (zoneArray[i].equals(selectedZoneName!!, ignoreCase = true)) {
                                                    selectedZoneIndex = i
                                                }
                                            }

                                        }
                                        // Zones are looked up in the country chosen above
                                        zoneSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                            // position is captured from the country selection, so
                                            // for country 2 and zonePosition 1 the id comes from
                                            // countryData[2].zone[1].
                                            override fun onItemSelected(parent: AdapterView<*>, v: View, zonePosition: Int, id: Long) {
                                                selectedZoneId = shippingAddress!!.shippingAddress!!.countryData!![position].zone!![zonePosition].zoneId
                                                presenter!!.getZoneId(selectedZoneId!!)
                                            }

                                            override fun onNothingSelected(parent: AdapterView<*>) {}
                                        }
                                        val zoneAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, zoneArray)
                                        zoneSpinner!!.adapter = zoneAdapter
                                        // The index is applied and then cleared, so a later
                                        // country doesn't inherit this country's zone position.
                                        zoneSpinner!!.setSelection(selectedZoneIndex)
                                        selectedZoneIndex = 0

                                    } else {
                                        val zoneArray = arrayOf("None")
                                        val zoneAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, zoneArray)
                                        // The previous country's zone listener is dropped, so it
                                        // reports none of its zones for this country.
                                        zoneSpinner!!.onItemSelectedListener = null
                                        zoneSpinner!!.adapter = zoneAdapter
                                        // A country with no zones gets a single "None" entry and
                                        // zone id "0", which the presenter is told.
                                        selectedZoneId = "0"
                                        presenter?.getZoneId(selectedZoneId!!)
                                    }
                                } catch (e: Exception) {
                                    // Errors while rebuilding the zone list are only printed; the
                                    // user sees whatever the spinners already held.
                                    e.printStackTrace()
                                }

                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {}
                        }
                    }
                }
            }

            // A failure ends the wait, and the spinners keep whatever they held before.
            override fun onFailure(call: Call<GuestShippingAddress>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }
        // If any of the four values is missing, no request is sent, no wait dialog appears, and
        // the spinners stay empty.
        if (addressModel != null && guestId != null && countryId != null && zoneId != null) {
            DialogHelper().showWaitDialog(activity!!)
            // countryId and zoneId here come from setIds, not from the spinners; the callback
            // wrapper needs the host activity to be a CheckoutActivity, or the cast throws.
            RetrofitCallback.guestCheckoutForShippingAddress(activity!!, guestId!!, saveAction, addressModel!!.firstName, addressModel!!.lastName, addressModel!!.email, addressModel!!.telephone,
                    addressModel!!.fax, addressModel!!.company, addressModel!!.address1, addressModel!!.address2, addressModel!!.city, addressModel!!.postcode, countryId!!, zoneId!!, RetrofitCustomCallback(responseCallback, activity as CheckoutActivity))
        }
    }

    private fun setCheckoutIcons() {
        AppCompatResources.getDrawable(activity!!, R.drawable.checkout_selected)
        AppCompatResources.getDrawable(activity!!, R.drawable.ic_checkout_step_befor_5)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding must exist before fetchShippingAddress, since the reply handler reads its
        // spinners.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guest_shipping_address, container, false)
        // Created before the request so the spinner listeners can pass chosen ids to it.
        presenter = ShippingAddressPresenter(activity!!)
        binding.presenter = presenter
        binding.handler = CheckoutStateHelper()
        setCheckoutIcons()
        // The presenter gets the bound views before the request starts, so the id callbacks can
        // reach them.
        presenter!!.bindViews(binding)
        fetchShippingAddress()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplies the name, contact and street fields sent in the request; it must be set before
     * onCreateView.
     */
    fun setAddressModel(addressModel: CheckoutStateHelper) {
        this.addressModel = addressModel
    }

    /**
     * Supplies the guest id and the country and zone ids sent with the address, before
     * onCreateView.
     */
    fun setIds(id: String, countryID: String, zoneID: String) {
        guestId = id
        countryId = countryID
        zoneId = zoneID
    }

}
