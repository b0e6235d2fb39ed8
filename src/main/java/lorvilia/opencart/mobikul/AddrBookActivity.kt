/*
 * Shows the customer's saved addresses in a list that it fetches over the network. onCreate checks
 * connectivity first. Only when online does it inflate the layout, set up the toolbar and call
 * loadAddresses, which builds the Retrofit callback, stores it in addressCallback and sends the
 * request. Adding and editing both open NewAddressForm with the same requestCode. When the form
 * returns RESULT_OK, onActivityResult sends the request again with that same stored callback. The
 * response handler refills addressList and attaches an AddressAdapter, and the no-address text
 * reports an empty list, a server message or a failure.
 */
package lorvilia.opencart.mobikul

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.adapter.AddressAdapter
import lorvilia.opencart.mobikul.binding.ActivityAddrBookBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.openActivity
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.models.AddressSelection
import lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddrBookActivity : BaseActivity() {
    /**
     * Stays null when onCreate finds no connection, because the layout is only inflated on the
     * online path.
     */
    private var binding : ActivityAddrBookBinding? = null
    /**
     * Written by checkConnectivity and read once in onCreate to choose between the no-internet
     * screen and the normal layout.
     */
    private var isOnline = false
    private var adapter : AddressAdapter? = null
    /**
     * Created in onCreate before the first load, then cleared and refilled by each response so
     * reloads do not duplicate entries.
     */
    private var addressList: ArrayList<AddressSelection>? = null
    var viewCache = mutableMapOf<Int,View>()
    // Looks a view up by id and caches it once found
    fun findCachedView(id: Int) : View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            // A miss is not cached, so a later call for the same id runs findViewById again.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    /**
     * Shared by the add and edit launches, so onActivityResult treats a return from either form
     * the same way.
     */
    private var requestCode = 1
    /**
     * Result reported to this activity's caller on back press, distinct from the RESULT_OK set
     * after an address change.
     */
    private val backResultCode = 201
    /**
     * Assigned in loadAddresses and reused by onActivityResult for reloads.
     */
    private var addressCallback: Callback<GetAddress>? = null
    /**
     * Opens the form with only a title extra and no address id; the View argument is not read.
     */
    fun addNewAddress(v:View){
        startActivityWithTransition(this@AddrBookActivity, NewAddressForm::class.java,{
            putExtra("activity_title",resources.getString(R.string.add_new_add))
        },requestCode)
    }

    /**
     * EditAddressExtrasSetter takes the address id from the clicked view's tag.
     */
    fun changeAddress(v: View) {
        startActivityWithTransition(this@AddrBookActivity, NewAddressForm::class.java,
                EditAddressExtrasSetter(v,this@AddrBookActivity),requestCode)
    }
    override fun checkConnectivity() {
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Offline when there is no active network, or when it is not both connected and available.
        isOnline = (activeNetworkInfo != null && activeNetworkInfo.isConnected) && activeNetworkInfo.isAvailable
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the form opened with our requestCode returns RESULT_OK, and sets
        // RESULT_OK here too so this activity's caller also sees a change.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            RetrofitCallback.getAddressCall(this@AddrBookActivity,RetrofitCustomCallback(addressCallback,this))
        }
    }
    override fun onBackPressed() {
        // Set before super.onBackPressed, because super finishes the activity and the result must
        // be in place before that.
        setResult(backResultCode)
        super.onBackPressed()
        // Called after finishing so the exit uses the fade-out animation.
        overridePendingTransition(R.anim.nothing,R.anim.fadeout)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkConnectivity()
        if(!isOnline)
        {
            showNoInternet(this)
        }
        else {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_addr_book)
            setupToolbar(this, binding?.toolbarLayout?.findViewById<Toolbar>(R.id.toolbar), getString(R.string.addrbook_action_title),true)
            binding?.addressRecyclerView?.isNestedScrollingEnabled = true
            binding?.addressLayout!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Opens LoginActivity when not logged in; the address load below still runs.
            if (!AppSharedPreference.isLoggedIn(this)) {
                openActivity(this,LoginActivity::class.java)
            }
            addressList = ArrayList<AddressSelection>()
            loadAddresses()
        }
    }
    override fun onResume() {
        // Refreshes the cart badge on every resume from the stored "cartItems" count, defaulting
        // to "0", but only when the cart menu item exists.
        getCartMenuItem()?.let {
            val mSharedPreference = getSharedPreferences(AppConstants.getCustomerDataKey(), Context.MODE_PRIVATE)
            BadgeUtils.setBadgeCount(this, it.icon as LayerDrawable, mSharedPreference.getString("cartItems", "0")!!)
        }
        super.onResume()
    }
    private fun loadAddresses(){
            addressCallback = object : Callback<GetAddress> {
            // On failure the progress bar gives way to the empty-list text, which says so.
            override fun onFailure(call: Call<GetAddress>, t: Throwable) {
                t.printStackTrace()
                binding?.progressBar?.visibility = View.GONE
                binding?.addressLayout?.visibility = View.VISIBLE
                (findCachedView(ViewIds.noAddressText) as TextView?)?.apply { visibility = View.VISIBLE; text = getString(R.string.something_went_wrong) }
            }
            @SuppressLint("WrongConstant")
            override fun onResponse(call: Call<GetAddress>, response: Response<GetAddress>) {
                // Any error value other than 1 is handled as a successful response.
                if(response.body()!!.error != 1)
                {
                    binding?.progressBar!!.visibility = View.GONE
                    binding?.addressLayout!!.visibility = View.VISIBLE
                    binding?.addressRecyclerView?.removeAllViews()
                    if (addressList!!.size != 0) {
                        addressList!!.clear()
                    }
                    // True only when the body is present and addressData has size 0. Size 0 shows
                    // the no-address text; size 3, or a null list (null == 0 is false), hides it.
                    var addDataCheck = if(response.body()!=null){response.body()!!.addressData?.size == 0}else{false}
                    if (addDataCheck) {
                        val no_address_view = findCachedView(ViewIds.noAddressText)as TextView ?
                        no_address_view?.setVisibility(View.VISIBLE)
                    } else {
                        val no_address_view = findCachedView(ViewIds.noAddressText)as TextView?
                        no_address_view?.setVisibility(View.GONE)
                    }
                    // Adds one AddressSelection per entry in server order. Every entry carries the
                    // response-wide default value, not a per-address one.
                    response.body()!!.addressData!!.forEachIndexed { index, _ ->
                        if (addressList != null) {
                            addressList!!.add(AddressSelection(response.body()!!.addressData!![index].addressId, response.body()!!.addressData!![index].value!!,response.body()!!.default))
                        }
                        adapter = AddressAdapter(this@AddrBookActivity, addressList!!)
                        binding?.addressRecyclerView?.layoutManager = LinearLayoutManager(this@AddrBookActivity, RecyclerView.VERTICAL, false)
                        binding?.addressRecyclerView?.adapter = adapter
                    }

                }
                else
                {
                    // Error 1 shows the server's message in the no-address text.
                    if(response.body()?.error!!.toInt() == 1){
                        binding?.progressBar!!.visibility = View.GONE
                        binding?.addressLayout!!.visibility = View.VISIBLE
                        var addrErrorText = findCachedView(ViewIds.noAddressText)as TextView ?
                        addrErrorText?.visibility = View.VISIBLE
                        addrErrorText?.let{
                            it.text = response.body()?.message
                        }
                    }
                    else{
                        binding?.progressBar!!.visibility = View.GONE
                    }
                }
            }
        }
        // Sends the first request, with the callback wrapped in RetrofitCustomCallback together
        // with this activity.
        RetrofitCallback.getAddressCall(this@AddrBookActivity,RetrofitCustomCallback(addressCallback,this))
    }
}
