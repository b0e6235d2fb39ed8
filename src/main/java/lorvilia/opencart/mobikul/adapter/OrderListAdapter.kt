/*
 * Lists order summaries in a RecyclerView. Each row is inflated from order_list_item through data
 * binding, then bound to its OrderSummary and a new OrderClickHandler built from the hosting
 * FragmentActivity.
 */
package lorvilia.opencart.mobikul.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.actions.OrderClickHandler
import lorvilia.opencart.mobikul.binding.OrderListItemBinding
import lorvilia.opencart.mobikul.models.OrderSummary

/** The dashboard's order rows: each order's labels, and its button opening the order. */
class OrderListAdapter(private val orders: ArrayList<OrderSummary>, private val activity: FragmentActivity) :
    RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>() {

    /**
     * Inflating against the parent with attachToRoot false gives the row the parent's layout
     * params without adding it to the parent here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderViewHolder(DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.order_list_item, parent, false))

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.binding.setItem(orders[position])
        holder.binding.setHandler(OrderClickHandler(activity))
        // Applies the bound values at once, so a recycled row doesn't briefly show the previous
        // order.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = orders.size

    class OrderViewHolder(val binding: OrderListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
