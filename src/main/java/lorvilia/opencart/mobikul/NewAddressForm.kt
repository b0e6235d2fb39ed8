/*
 * Creates or edits a customer address. onCreate wires the spinners and buttons, shows a wait
 * dialog and asks for the sign-up data. showCountries fills the country spinner from that data
 * and, for an edit, chains a second request whose address fill copies into the fields. Both paths
 * end in select, which sets pendingZoneId before showZones rebuilds the zone list, so the zone is
 * matched only after its country's zones are shown. The map picker and save look up countries by
 * spinner position, so that list and the adapter must stay in the same order.
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.location.Address
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.fragment.MapLocationBottomSheet
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.helper.showToast
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.model.addressBookModel.CountryDatum
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.getaddressmodel.AddressFields
import lorvilia.opencart.mobikul.model.getaddressmodel.GetAddressInfo
import lorvilia.opencart.mobikul.model.registermodel.RagisterData
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The address form: a new address, or with "mAddressId" that address to edit. The countries and
 * zones come with the sign-up form's data; the map picker fills in the street, city, postcode,
 * country and zone of the picked point. A saved address finishes the form with RESULT_OK.
 */
class NewAddressForm : BaseActivity(), MapLocationBottomSheet.AddressSelectListener {
    /**
     * Comes from the "mAddressId" extra. Null means a new address: no address request is made, and
     * save sends an empty address_id.
     */
    private var addressId: String? = null
    /**
     * Countries from the sign-up data, in the same order as the country spinner's adapter; every
     * lookup by selectedItemPosition depends on that. The list is empty until showCountries runs.
     */
    private var countries: List<CountryDatum> = emptyList()
    /**
     * The zone to pick once showZones rebuilds the zone list. It is not cleared afterwards, so a
     * later country change also tries to match it.
     */
    private var pendingZoneId: String? = null
    private lateinit var countrySpinner: Spinner
    private lateinit var zoneSpinner: Spinner
    /**
     * Maps each field's view id to its request key. The insertion order must match the values list
     * in fill, which is paired with these ids by index.
     */
    private val fieldKeys = linkedMapOf(R.id.firstNameField to "firstname", R.id.lastNameField to "lastname",
        R.id.companyField to "company", R.id.address1Field to "address_1", R.id.address2Field to "address_2",
        R.id.cityField to "city", R.id.postcodeField to "postcode")

    private fun field(id: Int): EditText = findViewById(id)!!

    /**
     * Wraps a success lambda in a Retrofit Callback. onAnswer runs only for a non-null body; a
     * failed call closes the wait dialog and prints the stack trace.
     */
    private fun <T> answer(onAnswer: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            response.body()?.let(onAnswer)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            DialogHelper.dismiss()
            t.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_address_form)
        setupToolbar(this, findViewById(R.id.toolbar), intent.getStringExtra("activity_title") ?: getString(R.string.add_new_add), true)
        addressId = intent.getStringExtra("mAddressId")
        countrySpinner = findViewById(R.id.countrySpinner)!!
        zoneSpinner = findViewById(R.id.zoneSpinner)!!
        countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A country pick rebuilds the zone list for that country, still matching against
            // pendingZoneId.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = showZones(countries[position])
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        findViewById<View>(R.id.pickOnMapButton)!!.setOnClickListener {
            // Builds the map's starting query from street, city and country name, skipping blank
            // parts; for example "Main St", "" and "France" give "Main St, France".
            val saved = listOf(field(R.id.address1Field).text.toString(), field(R.id.cityField).text.toString(),
                countries.getOrNull(countrySpinner.selectedItemPosition)?.name.orEmpty()).filter { it.isNotBlank() }
            MapLocationBottomSheet.newInstance(saved.joinToString(", ")).apply { setMapLocationListener(this@NewAddressForm) }
                .show(supportFragmentManager, MapLocationBottomSheet::class.java.simpleName)
        }
        findViewById<View>(R.id.saveButton)!!.setOnClickListener { save() }
        DialogHelper().showWaitDialog(this)
        // The sign-up data carries the countries with their zones and the store's country id. The
        // wait dialog shown above is closed in showCountries or in fill.
        RetrofitCallback.registerCalling(this, RetrofitCustomCallback(answer<RagisterData> { showCountries(it) }, this))
    }

    private fun showCountries(data: RagisterData) {
        countries = data.countryData.orEmpty()
        countrySpinner.adapter = ArrayAdapter(this, R.layout.item_spinner, countries.map { it.name })
        // A new address closes the dialog here and preselects the store's country with no zone. An
        // edit keeps the dialog open until fill runs.
        if (addressId == null) {
            DialogHelper.dismiss()
            select(data.storeCountryId, null)
        } else {
            RetrofitCallback.getAddressInfoCall(this, addressId!!, RetrofitCustomCallback(answer<GetAddressInfo> { fill(it.address) }, this))
        }
    }

    private fun fill(address: AddressFields?) {
        DialogHelper.dismiss()
        // With no address in the answer, the form stays empty; the dialog is already closed.
        address ?: return
        val values = listOf(address.firstname, address.lastname, address.company, address.address1, address.address2, address.city, address.postcode)
        // Pairs each value with a field id by index, so values must list the fields in fieldKeys'
        // order.
        fieldKeys.keys.forEachIndexed { i, id -> field(id).setText(values[i]) }
        findViewById<CheckBox>(R.id.defaultCheckBox)!!.isChecked = address.default
        select(address.countryId, address.zoneId)
    }

    /** Selects the country, and the zone once the country's zones are shown. */
    private fun select(countryId: String?, zoneId: String?) {
        val position = countries.indexOfFirst { it.countryId == countryId }
        // An unknown or null country id leaves both the spinner and pendingZoneId unchanged.
        if (position < 0) return
        pendingZoneId = zoneId
        countrySpinner.setSelection(position)
        // Called directly, so the zone list and its selection exist right away rather than after
        // the spinner's listener fires.
        showZones(countries[position])
    }

    private fun showZones(country: CountryDatum) {
        val zones = country.zone.orEmpty()
        zoneSpinner.adapter = ArrayAdapter(this, R.layout.item_spinner, zones.map { it.name })
        val position = zones.indexOfFirst { it.zoneId == pendingZoneId }
        // With no match, the new adapter's default selection stays.
        if (position >= 0) zoneSpinner.setSelection(position)
    }

    /** The picked point's street, city and postcode, and its country and zone when the store has them. */
    override fun onAddressSelected(address: Address?) {
        address ?: return
        // Joins the house number and street, e.g. "12" and "High St" give "12 High St". When both
        // are missing, the first address line is used, or empty.
        val street = listOfNotNull(address.subThoroughfare, address.thoroughfare).joinToString(" ")
        field(R.id.address1Field).setText(street.ifEmpty { address.getAddressLine(0).orEmpty() })
        address.locality?.let { field(R.id.cityField).setText(it) }
        address.postalCode?.let { field(R.id.postcodeField).setText(it) }
        // The country is matched by name, ignoring case. With no match, street, city and postcode
        // stay filled but country and zone stay as they were; the zone is matched the same way
        // against adminArea, or null.
        val country = countries.firstOrNull { it.name.equals(address.countryName, true) } ?: return
        select(country.countryId, country.zone?.firstOrNull { it.name.equals(address.adminArea, true) }?.zoneId)
    }

    private fun save() {
        val country = countries.getOrNull(countrySpinner.selectedItemPosition)
        // Sends the seven text fields under their keys, plus address_id, country_id, zone_id and
        // default ("1" or "0"). Any missing id is sent as an empty string.
        val fields = fieldKeys.entries.associate { it.value to field(it.key).text.toString() } + mapOf(
            "address_id" to (addressId ?: ""), "country_id" to (country?.countryId ?: ""),
            "zone_id" to (country?.zone?.getOrNull(zoneSpinner.selectedItemPosition)?.zoneId ?: ""),
            "default" to if (findViewById<CheckBox>(R.id.defaultCheckBox)!!.isChecked) "1" else "0")
        DialogHelper().showWaitDialog(this)
        RetrofitCallback.saveAddressCall(this, fields, RetrofitCustomCallback(answer<BaseModel> {
            DialogHelper.dismiss()
            showToast(it.message)
            // Only an error code other than 1 counts as saved: RESULT_OK goes back and the form
            // closes. On error the form stays open, with the message shown.
            if (it.error != 1) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, this))
    }
}
