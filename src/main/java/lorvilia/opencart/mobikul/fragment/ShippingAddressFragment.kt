/*
 * Runs the shipping address step of checkout inside CheckoutActivity, which it casts its host to.
 * On view creation it marks the shipping step done in the activity's step bar, wires the address
 * book card and a reusable bottom sheet, and, if setAddressId was called first, requests the
 * shipping addresses. The response fills the addresses list, draws the first address as the
 * default card and fills the spinner with each address's formatted text. The body is kept in
 * shippingAddress, so a tap on the change address layout can build one card per saved address in
 * the sheet.
 */
package lorvilia.opencart.mobikul.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.marvel.orobaCenter.R

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.AddrBookActivity
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.NewAddressForm
import lorvilia.opencart.mobikul.binding.AddressItemBinding
import lorvilia.opencart.mobikul.binding.BottomSheetAddressBinding
import lorvilia.opencart.mobikul.binding.FragmentShippingAddressBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.AddressInfo
import lorvilia.opencart.mobikul.model.shippingaddressmodel.Address
import lorvilia.opencart.mobikul.model.shippingaddressmodel.ShippingAddress
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.actions.AddressPresenter
import lorvilia.opencart.mobikul.actions.AddressSelectionHandler

class ShippingAddressFragment : Fragment() {

    /**
     * Set in onCreateView; any method reading it before the view exists throws.
     */
    private lateinit var binding: FragmentShippingAddressBinding
    private var addressCard: CardView? = null
    /**
     * Passed to the host activity's startActivityForResult, so the result comes back to the
     * activity, not to this fragment.
     */
    private val requestCode: Int = 101;
    /**
     * Sent with the address request; read once, when the view is created.
     */
    private var addressId: String? = null
    /**
     * Sent as the address type argument of the checkout address request.
     */
    private val addressType: String = "shippingAddress"
    /**
     * Backs the spinner adapter; rebuilt from scratch on each response.
     */
    private var addressStrings: ArrayList<String>? = null
    /**
     * Reset to an empty list in onCreateView and appended to from the response; index 0 becomes
     * the default card.
     */
    private var addresses: MutableList<Address>? = null

    private var presenter: AddressPresenter? = null
    private lateinit var spinner: Spinner
    private lateinit var dialogBinding: BottomSheetAddressBinding
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Last response body; while it is null, tapping the change address layout does nothing.
     */
    private var shippingAddress: ShippingAddress? = null
    private lateinit var addressLayout: LinearLayout
    private var typeface: Typeface? = null
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun setAddressId(id: String) {
        this.addressId = id
    }

    /**
     * Forwards emailAddress into the address1 slot, so it shows under the name, and tag as the id
     * the presenter loads. The extra line is empty, so no second address line is added, and
     * telephone picks the label: "" shows the zip line.
     */
    fun displayAddress(
        firstName: String,
        lastName: String,
        emailAddress: String,
        telephone: String,
        postCode: String,
        tag: String,
    ) {
        renderAddressCard(firstName, lastName, emailAddress, telephone, postCode, tag, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShippingAddressBinding.inflate(inflater, container, false)
        // Loaded once and applied to every text view this fragment builds, including the check
        // boxes.
        typeface = ResourcesCompat.getFont(activity!!, R.font.cairo_regular)
        addresses = ArrayList()
        presenter = AddressPresenter(activity!!)
        presenter!!.attachBinding(binding)
        spinner = binding.addressSpinner
        binding.setPresenter(presenter)
        addressCard = binding.addressBookCard
        if (addressCard != null) {
            addressCard!!.setOnClickListener { v -> openAddressBook(v) }
        }
        // Needs the host to be CheckoutActivity; with any other host the cast throws.
        updateStepIndicators()
        addressLayout = binding.changeAddressLayout
        // Inflated once per view and reused; populateAddressSheet empties its list before each
        // opening.
        dialogBinding = BottomSheetAddressBinding.inflate(LayoutInflater.from(activity))
        bottomSheetDialog = BottomSheetDialog(activity!!)
        bottomSheetDialog.setContentView(dialogBinding.root)
        binding.primaryCheckBox.setTypeface(typeface)
        binding.secondaryCheckBox.setTypeface(typeface)
        dialogBinding.newAddressLayout.setOnClickListener { v -> onNewAddressClick(v) }
        bindLayoutClick()
        // Runs after spinner, presenter and typeface are set, because the response handler uses
        // all three.
        fetchShippingAddresses()
        val utils = AppUtils.instance
        utils.objectAnimator(binding.lnrFrm2)
        utils.objectAnimator(binding.viewTap1)
        utils.objectAnimator(binding.imgTap2)
        utils.objectAnimator(binding.txtTap2)
        (activity as CheckoutActivity).binding?.checkoutBottomLayout?.visibility = View.GONE
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun openNewAddressForm() {
        val intent = Intent(activity, NewAddressForm::class.java)
        activity!!.startActivityForResult(intent, requestCode)
    }

    /**
     * Empties the container, then stacks a default badge, the name, address1, an optional extra
     * address line and a telephone or zip line, all in the shared typeface. addressId must not be
     * null, since it is forced non-null when handed to the presenter.
     */
    fun renderAddressCard(firstName: String?, lastName: String?, address1: String?,
                          telephone: String, postCode: String?, addressId: String?, address: String) {
        binding.addressContainer.removeAllViews()
        val defaultText = TextView(activity)
        defaultText.setTypeface(typeface)
        val tvName = TextView(activity)
        tvName.setTypeface(typeface)
        val tvAddress1 = TextView(activity)
        tvAddress1.setTypeface(typeface)
        val tvAddress2 = TextView(activity)
        tvAddress2.setText(address)
        tvAddress2.setTypeface(typeface)
        val tvTelephone = TextView(activity)
        defaultText.setText(getString(R.string.default_address))
        defaultText.setTextSize(12f)
        tvAddress1.setTextSize(11f)
        tvAddress2.setTextSize(11f)
        tvTelephone.setTextSize(11f)
        defaultText.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        defaultText.setBackgroundResource(R.drawable.bg_round_default_address)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        defaultText.setPadding(3, 3, 3, 3)
        defaultText.setLayoutParams(params)
        defaultText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        tvName.setTextSize(11f)
        tvName.setText(firstName + " " + lastName)
        tvAddress1.setText(address1)
        // An empty telephone switches to the zip line; telephone "" with postCode "12345" shows
        // the zip label followed by " -12345".
        if (telephone != "") {
            tvTelephone.setText(activity!!.resources.getString(R.string.telephone) + " -" + telephone)
        } else {
            tvTelephone.setText(activity!!.resources.getString(R.string.zip) + " -" + postCode)
        }
        tvTelephone.setTypeface(typeface)
        binding.addressContainer.addView(defaultText)
        binding.addressContainer.addView(tvName)
        if (!tvAddress1.equals("")) {
            binding.addressContainer.addView(tvAddress1)
        }
        // The fetch path passes "city, zone, country" here; an empty string leaves the line out.
        if (address != "") {
            binding.addressContainer.addView(tvAddress2)
        }
        binding.addressContainer.addView(tvTelephone)
        // Asks the presenter to load the data of the address just drawn.
        presenter!!.getAddressResponse(addressId!!)
        binding.primaryCheckBox.setTypeface(typeface)
        binding.secondaryCheckBox.setTypeface(typeface)
    }

    private fun bindLayoutClick() {
        addressLayout.setOnClickListener { v -> populateAddressSheet(v) }
    }

    private fun populateAddressSheet(v: View) {
        if (shippingAddress != null) {
            // Without this, each opening would append the same cards again.
            if (dialogBinding.addressListContainer.getParent() != null) {
                dialogBinding.addressListContainer.removeAllViews()
            }
            // For a width of 1080 px, 1080 / 2.2 = 490.9, so each card is 490 px wide.
            val width = AppUtils.instance.getScreenWidth()
            // each address card gets a bit less than half of the screen width
            val pxWidth = (width.toDouble() / 2.2).toInt()
            // An answer without the address data opens the sheet with no saved addresses
            val addresses = shippingAddress!!.shippingAddress?.addresses.orEmpty()
            for (i in 0 until addresses.size) {
                // This local shadows the dialogBinding field, which is why the card is added
                // through this.dialogBinding below.
                val dialogBinding = AddressItemBinding.inflate(LayoutInflater.from(activity!!))
                val layoutParams = LinearLayout.LayoutParams(pxWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                dialogBinding.addressItemLayout.setPadding(10, 10, 10, 10)
                dialogBinding.addressItemLayout.setLayoutParams(layoutParams)
                // The card already holds this same params object, so the margins still apply when
                // it is laid out.
                layoutParams.setMargins(10, 0, 10, 0)
                val address = addresses[i].address
                val name = address!!.firstname + " " + address.lastname
                val infoText =
                    address.address1 + " ," + address.city + " ," + address.zone + " ," + address.country
                // Each card gets the name, a comma-joined address line, the postcode, the address
                // id and ShippingMethodFragment's simple class name.
                dialogBinding.setAddressInfo(
                    AddressInfo(
                        name,
                        infoText,
                        address.lastname,
                        ShippingMethodFragment::class.java.simpleName,
                        address.postcode,
                        addresses[i].addressId,
                        address.zone
                    )
                )
                // Each card gets its own handler, built with the activity and this sheet dialog.
                dialogBinding.setHandler(
                    AddressSelectionHandler(
                        activity!!,
                        bottomSheetDialog
                    )
                )
                dialogBinding.root.setPadding(10, 0, 10, 0)
                this.dialogBinding.addressListContainer.addView(dialogBinding.root)
            }
            bottomSheetDialog.show()
        }
    }

    private fun fetchShippingAddresses() {
        val responseCallback: Callback<ShippingAddress?> = object : Callback<ShippingAddress?> {
            override fun onResponse(call: Call<ShippingAddress?>, response: Response<ShippingAddress?>) {
                // A response arriving after the fragment is detached changes nothing, but the wait
                // dialog is still dismissed below.
                if (activity != null) {
                    addressStrings = ArrayList()
                    shippingAddress = response.body()
                    if (shippingAddress!!.shippingAddress != null) {
                        // A customer without saved addresses gets no card.
                        if (!shippingAddress!!.shippingAddress!!.addresses.isNullOrEmpty()) {
                            addresses!!.addAll(shippingAddress!!.shippingAddress!!.addresses!!)

                            // Passing "" as telephone makes the default card show the zip line
                            // with the first address's postcode.
                            renderAddressCard(
                                addresses!![0].address!!.firstname,
                                addresses!![0].address!!.lastname,
                                addresses!![0].address!!.address1,
                                "",
                                addresses!![0].address!!.postcode,
                                addresses!![0].address!!.addressId,
                                "${addresses!![0].address!!.city}, ${addresses!![0].address!!.zone}, ${addresses!![0].address!!.country}"
                            )

                            if (addressStrings!!.size == 0) {
                                // Walks the indices of addresses but reads the formatted text from
                                // the response list, so the spinner order matches the response.
                                for (i in addresses!!.indices) {
                                    addressStrings!!.add(shippingAddress!!.shippingAddress!!.addresses!![i].formatted!!)
                                }
                                val adapter: ArrayAdapter<String> = ArrayAdapter(
                                    activity!!, android.R.layout.simple_spinner_dropdown_item, addressStrings!!
                                )

                                spinner.adapter = adapter
                            }
                        }
                    }
                }

                // Runs whether or not the body held addresses, so the wait dialog from
                // fetchShippingAddresses always closes.
                DialogHelper.dismiss()
            }

            override fun onFailure(call: Call<ShippingAddress?>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }
        // No request is made, and no wait dialog shown, unless setAddressId was called before the
        // view was created. In that case shippingAddress stays null and the address sheet never
        // opens.
        if (addressId != null) {
            // Shown before the call; both onResponse and onFailure dismiss it.
            DialogHelper().showWaitDialog(activity!!)
            RetrofitCallback.shippingAddressCheckoutCall(
                activity!!,
                addressType,
                addressId!!,
                RetrofitCustomCallback(responseCallback, (activity as CheckoutActivity))
            )
        }
    }

    private fun openAddressBook(v: View) {
        // Plain startActivity: no result is expected back from the address book.
        startActivity(Intent(activity, AddrBookActivity::class.java))
    }

    private fun onNewAddressClick(v: View) {
        openNewAddressForm()
    }

    /**
     * Marks shipping as done in the activity's step bar: the step number hides, the done mark
     * shows, the connector line turns the accent color, the payment icon appears and both step
     * labels turn black.
     */
    private fun updateStepIndicators() {
        (activity as CheckoutActivity).binding!!.shippingStepNumber.visibility = View.GONE
        (activity as CheckoutActivity).binding!!.shippingStepDone.visibility = View.VISIBLE
        (activity as CheckoutActivity).binding!!.shippingStepLine.setBackgroundColor(
            ContextCompat.getColor(activity!!, R.color.accent_color)
        )
        (activity as CheckoutActivity).binding!!.paymentStepIcon.visibility = View.VISIBLE
        (activity as CheckoutActivity).binding!!.shippingStepLabel.setTextColor(
            (activity as CheckoutActivity).getColor(R.color.black)
        )
        (activity as CheckoutActivity).binding!!.paymentStepLabel.setTextColor(
            (activity as CheckoutActivity).getColor(R.color.black)
        )
    }
}
