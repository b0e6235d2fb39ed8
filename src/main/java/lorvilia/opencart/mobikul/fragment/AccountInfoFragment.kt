/*
 * Builds the customer's account screen. onCreateView inflates the binding, fills the name and
 * email, starts loadCustomerInfo and wires each row to the screen it opens. When the server reply
 * arrives, loadCustomerInfo writes order, reward point, wishlist and transaction figures into the
 * row labels. onActivityCreated runs after onCreateView and calls the onReady hook, which
 * subclasses may override.
 */
package lorvilia.opencart.mobikul.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.binding.FragmentAccountInfoBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.model.InforamtionCustomer.InformationCustomerResponse
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference

open class AccountInfoFragment : Fragment() {
    /**
     * Null until onCreateView inflates it. The network callback reaches it only through safe
     * calls, so while it is null those label writes are skipped.
     */
    private var binding: FragmentAccountInfoBinding? = null
    /**
     * Asks the server for the stored customer's summary. The activity!! calls throw if the
     * fragment is not attached when this runs.
     */
    private fun loadCustomerInfo() {
        RetrofitCallback.getCustomerInfo(activity!!, AppSharedPreference.getStoredCustomerId(activity!!,AppConstants.customerIdKey),
            RetrofitCustomCallback(object : Callback<InformationCustomerResponse> {
            override fun onFailure(call: Call<InformationCustomerResponse>, t: Throwable?) {
                t?.printStackTrace()
            }

            override fun onResponse(call: Call<InformationCustomerResponse>, response: Response<InformationCustomerResponse>?) {
                // The rows change only when fault is 0 and error is not 1. The !! operators throw
                // if the response or its body is null.
                if (response!!.body()!!.fault == 0 && response.body()?.error != 1) {
                    try {
                        // The activity is looked up again at reply time because the fragment may
                        // have been detached while the request was running. The exception this
                        // throws is caught below, so a detached fragment leaves every row
                        // unchanged.
                        val activity = activity
                            ?: throw IllegalStateException("Fragment $this not attached to a context.")
                        val ordCount = response?.body()?.information?.ordercount?.numberOfOrders
                        if (ordCount != null) {
                            // A count of "0" leaves the row's layout text in place. A count of "3"
                            // gives the orders label, a newline, then " ( 3 ) ".
                            if (ordCount != "0") {
                                binding?.ordersText?.setText(
                                        activity.getString(R.string.myorders) +"\n ( "+ordCount+" ) ")
                            }
                        }
                        val totPoints = response?.body()?.information?.totalpoints?.sumOfpoints
                        if (totPoints != null) {
                            if (totPoints != "0") {
                                binding?.rewardsText?.setText(
                                        activity.getString(R.string.your_reward_points)+"\n ( "+totPoints+" ) ")
                            }
                        }


                        val numberOfWishlist = response?.body()?.information?.wishlistcount?.numberOfWishlist
                        if (numberOfWishlist != null) {
                            if (numberOfWishlist != "0") {
                                binding?.wishlistText?.setText(
                                        activity.getString(R.string.title_activity_my_wishlist)+"\n ( "+numberOfWishlist+" ) " )
                            }
                        }
                        val totTransac = response?.body()?.information?.totaltransaction?.sumOfamount
                        // Unlike the other three figures, the transaction sum is shown even when
                        // it is "0".
                        if (totTransac != null) {
                            binding?.transactionsText?.setText(
                                    activity.getString(R.string.your_transactions)+"\n ( "+response?.body()?.information?.totaltransaction?.sumOfamount+" ) ")
                        }

                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }
        },activity!!))
    }

    private fun initViews() {
    }

    /**
     * Returns null before onCreateView.
     */
    fun getBinding(): FragmentAccountInfoBinding? {
        return binding
    }

    /**
     * Cleared by clearViewCache when the view is destroyed.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun onReady() {
    }

    /**
     * onReady runs only after the host activity's creation has finished.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onReady()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAccountInfoBinding.inflate(inflater, container, false)
        initViews()
        // isAdded is true while the fragment is attached. The casts assume the host is
        // MainActivity and throw ClassCastException otherwise.
        if (isAdded) {
            binding?.name = (activity as MainActivity).getBinding()?.name
            binding?.email = (activity as MainActivity).getBinding()?.email
            binding?.customerId = (activity as MainActivity).getBinding()?.customerId
        }
        ResourcesCompat.getFont(activity!!, R.font.cairo_regular)
        // Both values are read from stored preferences using customerIdKey, and they fill the
        // plain text views next to the bound fields.
        binding?.nameText?.setText(AppSharedPreference.getStoredCustomerName(activity!!,AppConstants.customerIdKey))
        binding?.emailText?.setText(AppSharedPreference.getStoredCustomerEmail(activity!!,AppConstants.customerIdKey))
        // The reply is handled asynchronously, so the listeners below are set before any figures
        // appear.
        loadCustomerInfo()
        // Clicks on the info block have no action
        binding?.infoLayout?.setOnClickListener { }
        // The orders row opens the dashboard (the addresses and orders tabs), the wishlist row the wishlist.
        binding?.ordersText?.setOnClickListener { startActivity(Intent(activity, DashBoard::class.java)) }
        binding?.wishlistText?.setOnClickListener { startActivity(Intent(activity, MyWishlistActivity::class.java)) }
        // The reward points and transactions rows open PointsAndTransactions (the "Points" extra picks the points);
        // the downloads, newsletter, contact us and returns rows their screens.
        binding?.rewardsText?.setOnClickListener { startActivity(Intent(activity, lorvilia.opencart.mobikul.PointsAndTransactions::class.java).putExtra("Points", true)) }
        // Both rows open the same activity and differ only in which boolean extra is put on the
        // intent.
        binding?.transactionsText?.setOnClickListener { startActivity(Intent(activity, lorvilia.opencart.mobikul.PointsAndTransactions::class.java).putExtra("Transactions", true)) }
        // Each id is looked up under the inflated root. An id that is not in the layout yields
        // null, and that row gets no listener.
        mapOf(R.id.downloadsText to lorvilia.opencart.mobikul.MyDownloadsActivity::class.java, R.id.newsletterText to lorvilia.opencart.mobikul.activity.NewsLetter::class.java,
            R.id.contactUsText to lorvilia.opencart.mobikul.contactus.view.ContactUsActivity::class.java,
            R.id.returnsText to lorvilia.opencart.mobikul.activity.OrderReturnView::class.java).forEach { (id, screen) ->
            binding?.root?.findViewById<View>(id)?.setOnClickListener { startActivity(Intent(activity, screen)) }
        }
        // The dialog is handed the host cast to MainActivity.
        binding?.root?.findViewById<View>(R.id.becomeSellerText)?.setOnClickListener {
            lorvilia.opencart.mobikul.actions.showBecomeSellerDialog(activity as MainActivity)
        }
        return binding?.root
    }

    /**
     * Only viewCache is cleared here. The binding field keeps its reference to the old views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
