/*
 * Lists order returns on single_card_order_review cards. Each bind copies an OrderReview's order
 * id, name, status, date added and return id into cached TextViews, and the card's view button
 * hands that return id to ReturnInfo. Clicks go through a companion function that reaches the
 * adapter's context, so the activity starts from the context the adapter was built with.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.OrderReview
import lorvilia.opencart.mobikul.activity.ReturnInfo
import lorvilia.opencart.mobikul.eventbus.EventBusProvider
import lorvilia.opencart.mobikul.eventbus.ReturnEvent
import lorvilia.opencart.mobikul.helper.AppConstants

class OrderReviewAdapter(
    private val models: ArrayList<OrderReview>,
     private val context: Context
):RecyclerView.Adapter<OrderReviewAdapter.OrderReviewViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderReviewViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.single_card_order_review, parent, false)
        return OrderReviewViewHolder(view)
    }



    override fun getItemCount(): Int = models.size
    override fun onBindViewHolder(holder: OrderReviewViewHolder, position: Int) {
        val model = models[position]
        holder.orderIdView.text = model.orderId
        holder.nameView.text = model.name
        holder.statusView.text = model.status
        holder.dateAddedView.text = model.dateAdded
        holder.returnIdView.text = model.returnId
        // The listener captures this row's model, so a recycled holder's button opens the return
        // that was last bound to it.
        holder.viewButton.setOnClickListener { openOrderReturn(model,this@OrderReviewAdapter,it) }
    }
    /**
     * Being in the companion, the function holds no adapter state of its own and reaches the
     * private context through the adapter passed in.
     */
    companion object{
        private fun openOrderReturn(model: OrderReview,adapter:OrderReviewAdapter,view: View){
            // The return id is posted as a ReturnEvent before ReturnInfo starts, and also passed
            // as an extra under AppConstants.returnId.
            EventBusProvider.eventBus.post(ReturnEvent(model.returnId).build())
            val intent = Intent(adapter.context, ReturnInfo::class.java)
            intent.putExtra(AppConstants.returnId, model.returnId)
            adapter.context.startActivity(intent)
        }
    }

    /**
     * Looks every view up once when the holder is made. The !! turns a layout missing any of these
     * ids into a NullPointerException at creation rather than at bind.
     */
    class OrderReviewViewHolder(view: View) :RecyclerView.ViewHolder(view){
        val orderIdView: TextView = view.findViewById<TextView>(R.id.order_id)!!
        val nameView: TextView = view.findViewById<TextView>(R.id.name)!!
        val statusView: TextView = view.findViewById<TextView>(R.id.status)!!
        val dateAddedView: TextView = view.findViewById<TextView>(R.id.date_added)!!
        val viewButton: Button = view.findViewById<Button>(R.id.view)!!
        val returnIdView: TextView = view.findViewById<TextView>(R.id.return_id)!!
    }
}
