/*
 * Fetches the order list when the view is created and shows it as a vertical list, or shows an
 * empty view when the list has no entries. onCreateView inflates the binding and calls
 * fetchOrders. That call's callback passes any answer with orderData to renderOrders, which builds
 * an OrderSummary for each entry and sets a new OrderListAdapter. The page field is never changed
 * here, so only page 1 is requested.
 */
package lorvilia.opencart.mobikul.fragment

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
import lorvilia.opencart.mobikul.adapter.OrderListAdapter
import lorvilia.opencart.mobikul.binding.FragmentDashBoardMyOrdersBinding
import lorvilia.opencart.mobikul.models.OrderSummary
import lorvilia.opencart.mobikul.model.dashboardmyorder.DashboardMyOrder
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class DashboardMyOrdersFragment : Fragment() {
    private var binding: FragmentDashBoardMyOrdersBinding? = null
    private var page = 1

    private fun fetchOrders() {
        RetrofitCallback.dashboardMyOrderCall(
            activity!!,
            "" + page,
            RetrofitCustomCallback<DashboardMyOrder>(
                object : Callback<DashboardMyOrder> {
                    override fun onFailure(call: Call<DashboardMyOrder>, t: Throwable) {
                        t.printStackTrace()
                    }

                    override fun onResponse(call: Call<DashboardMyOrder>, response: Response<DashboardMyOrder>) {
                        // A null orderData leaves the view unchanged, showing neither the list nor
                        // the empty view; so does an answer that comes after the fragment left.
                        if (isAdded && response.body()!!.orderData != null) {
                            renderOrders(response.body()!!)
                        }
                    }
                },activity!!
            )
        )
    }

    private fun renderOrders(order: DashboardMyOrder) {
        val orderList: ArrayList<OrderSummary> = ArrayList()
        // orderData is known to be non-null here, because the callback checked it before calling.
        val count = order.orderData!!.size
        if (count != 0) {
            for (i in 0 until count) {
                // Entries with a null orderId, dateAdded, products or total throw here; name and
                // status may be null.
                orderList.add(
                    OrderSummary(activity!!, order.orderData!!.get(i).orderId!!, order.orderData!!.get(i).name, order.orderData!!.get(i).status, order.orderData!!.get(i).dateAdded!!, order.orderData!!.get(i).products!!, order.orderData!!.get(i).total!!)
                )
            }
            if (isAdded) {
                binding!!.recyclerView.adapter = OrderListAdapter(orderList, activity!!)
            }
            // The layout manager is set even when the fragment is no longer added and the adapter
            // was skipped.
            binding!!.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding!!.recyclerView.hasFixedSize()
        } else {
            // An empty orderData shows the empty view and leaves the list without an adapter.
            binding!!.emptyView.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dash_board_my_orders, container, false)
        // Each time the view is created, for example on return from the back stack, the orders are
        // fetched again.
        fetchOrders()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
