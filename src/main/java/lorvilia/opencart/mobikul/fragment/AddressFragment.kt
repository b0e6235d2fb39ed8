/*
 * Shows a list of addresses fetched from the server, with a button that opens the new-address
 * form. onCreateView inflates the binding, hides the address container and starts the request. The
 * response callback turns each returned address into an AddressSelection and hands the list to an
 * AddressAdapter on the RecyclerView, revealing the container and hiding the progress bar. The
 * view cache map is emptied whenever the view is destroyed.
 */
package lorvilia.opencart.mobikul.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.NewAddressForm
import lorvilia.opencart.mobikul.adapter.AddressAdapter
import lorvilia.opencart.mobikul.binding.MyAddressBinding
import lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress
import lorvilia.opencart.mobikul.models.AddressSelection
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class AddressFragment : Fragment() {

    private var binding: MyAddressBinding? = null
    val viewCache = mutableMapOf<Int, View>()

    private val requestCode = 1

    private fun loadAddresses() {
        // The request is wrapped in RetrofitCustomCallback with the host activity. On failure only
        // the stack trace is printed, so the progress bar remains and the container stays hidden.
        RetrofitCallback.getAddressCall(activity!!, RetrofitCustomCallback(object : Callback<GetAddress> {
            override fun onFailure(call: Call<GetAddress>, t: Throwable) = t.printStackTrace()
            override fun onResponse(call: Call<GetAddress>, response: Response<GetAddress>) {
                // an error flag of 1 means there is nothing to show; nor is an answer that comes
                // after the fragment left
                if (isAdded && response.body()?.error != 1) {
                    showAddresses(response.body())
                }
            }

        }, activity!!))
    }

    /**
     * Starts the form under request code 1, with the add-new-address string as its title under the
     * key "activity_title".
     */
    private fun openNewAddressForm(view: View) {
        val intent = Intent(activity, NewAddressForm::class.java).apply {
            putExtra("activity_title", resources.getString(R.string.add_new_add))
        }
        startActivityForResult(intent, requestCode)
    }

    @SuppressLint("WrongConstant")
    private fun showAddresses(address: GetAddress?) {
        val list = arrayListOf<AddressSelection>()
        binding!!.progressBar.visibility = View.GONE
        binding!!.addressContainer.visibility = View.VISIBLE
        // Old rows are removed before the new adapter is attached, so a second response replaces
        // the list rather than adding to it.
        binding!!.addressList.removeAllViews()
        binding!!.addressList.isNestedScrollingEnabled = false
        if (list.size != 0)
            list.clear()
        if (address!!.addressData != null) {
            for (i in 0 until address.addressData!!.size) {
                // Every row gets the same response-wide default alongside its own id and value.
                // For example, two addresses with default 5 become (id1, v1, 5) and (id2, v2, 5).
                list.add(AddressSelection(address.addressData!![i].addressId,
                        address.addressData!![i].value!!, address.default))
                if (isAdded) {
                    binding!!.addressList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                }
                binding!!.addressList.adapter = AddressAdapter(activity!!, list)
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_my_address, container, false)
        binding!!.addAddressButton.setOnClickListener { openNewAddressForm(it) }
        // The container stays hidden until showAddresses makes it visible on a usable response.
        binding!!.addressContainer.visibility = View.GONE
        loadAddresses()
        return binding!!.root

    }

    fun clearViewCache() {
        viewCache.clear()
    }

}
