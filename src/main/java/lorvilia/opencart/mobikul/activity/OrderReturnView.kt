/*
 * Fetches the user's return requests from the server and shows them as a vertical list, or shows a
 * "no returns" message instead. onCreate checks connectivity first and only then calls
 * loadReturns, which opens a wait dialog before starting the request. The response callback closes
 * that dialog, then either fills the empty-text view or hands the data to showReturnList.
 * findCachedView memoizes view lookups for the callback. The activity also joins the shared event
 * bus between onStart and onStop.
 */
package lorvilia.opencart.mobikul.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.OrderReview
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.adapter.OrderReviewAdapter
import lorvilia.opencart.mobikul.eventbus.EventBusProvider
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.model.orderreturnmodel.OrderReturn
import lorvilia.opencart.mobikul.model.orderreturnmodel.ReturnDatum
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper

class OrderReturnView : BaseActivity() {
    /**
     * Maps view ids to views already found; only findCachedView reads or fills it.
     */
    val viewCache: MutableMap<Int, View> =
        LinkedHashMap()

    private fun loadReturns() {
        val callback = object : Callback<OrderReturn?> {
            override fun onResponse(
                call: Call<OrderReturn?>?,
                response: Response<OrderReturn?>?
            ) {
                // The dialog closes before the body is inspected, so it goes away for error
                // responses as well as for data.
                DialogHelper.dismiss()
                // An error value of 1 means no returns to show; any other value goes on to read
                // returnData.
                if (response!!.body()!!.error == 1) {
                    (findCachedView(ViewIds.emptyText) as TextView).setVisibility(View.VISIBLE)
                    (findCachedView(ViewIds.emptyText) as TextView).setText(
                        getResources().getString(
                            R.string.no_return
                        )
                    )
                } else {
                    // An empty list gets the same message as the error case, so the user sees one
                    // result for both.
                    if (response.body()!!.returnData!!.size != 0) {
                        showReturnList(response.body()!!.returnData!!)
                    } else {
                        (findCachedView(ViewIds.emptyText) as TextView).setVisibility(View.VISIBLE)
                        (findCachedView(ViewIds.emptyText) as TextView).setText(
                            getResources().getString(
                                R.string.no_return
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<OrderReturn?>?, t: Throwable?) {
                t?.printStackTrace()
            }
        }
        DialogHelper().showWaitDialog(this)
        RetrofitCallback.orderReturnViewCall(this, RetrofitCustomCallback(callback, this))
    }

    /**
     * Each ReturnDatum becomes one OrderReview row, in server order; all five fields must be
     * non-null.
     */
    private fun showReturnList(returnData: List<ReturnDatum>) {
        val rv = findViewById<RecyclerView>(
            R.id.order_return
        )!!
        val arr = ArrayList<OrderReview>()
        for (i in returnData.indices) {
            arr.add(
                OrderReview(
                    returnData[i].returnId!!,
                    returnData[i].orderId!!,
                    returnData[i].name!!,
                    returnData[i].status!!,
                    returnData[i].dateAdded!!
                )
            )
        }
        rv.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        rv.adapter = OrderReviewAdapter(
            arr,
            this@OrderReturnView
        )
    }

    /**
     * On a miss the view is looked up and cached only if found, so an absent id is searched again
     * on every call; the second lookup of ViewIds.emptyText in a callback comes from the map.
     */
    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    /**
     * Recomputed on every read; true only when an active network exists and reports itself both
     * connected and available.
     */
    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return (activeNetworkInfo != null && activeNetworkInfo.isConnected
                    && activeNetworkInfo.isAvailable)
        }

    @Subscribe
    fun getMessageEvent(message: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_return_view)
        setupToolbar(
            this,
            findViewById<ViewGroup>(R.id.toolbar)!!.findViewById<View>(R.id.toolbar) as Toolbar,
            getString(R.string.return_inforation),
            true
        )

        // Without a network no request is made and no wait dialog is shown.
        if (!isNetworkAvailable) {
            showNetworkError(this)
        } else {
            loadReturns()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the subscription to the time the
        // activity is visible.
        val eventBus = EventBusProvider.eventBus
        eventBus?.register(this)
    }

    override fun onStop() {
        super.onStop()
        val eventBus = EventBusProvider.eventBus
        eventBus?.unregister(this)
    }
}
