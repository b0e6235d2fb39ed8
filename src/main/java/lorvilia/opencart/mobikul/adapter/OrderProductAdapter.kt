package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.models.OrderItem
import lorvilia.opencart.mobikul.binding.OrderProductBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.actions.ProductOptionHandler
import java.util.ArrayList

/**
 * Lists the products of an order, one row per OrderItem, with an option handler bound to each row.
 * With [onReturn], each row also shows a return button that hands it its item.
 */
class OrderProductAdapter(private val context: Context, private val items: ArrayList<OrderItem>, private val onReturn: ((OrderItem) -> Unit)? = null) : RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder>() {

    inner class OrderProductViewHolder(private val binding: OrderProductBinding) : RecyclerView.ViewHolder(binding.root) {
        private val orderImage: ImageView

        /**
         * Size is set once per holder at creation rather than on each bind. On a 1080-pixel-wide
         * screen, the image becomes 360 by 360 pixels.
         */
        init {
            orderImage = binding.orderImg
            // Image is sized to a third of the screen width in both directions
            orderImage.layoutParams = LinearLayout.LayoutParams(AppUtils.getScreenWidth() / 3, AppUtils.getScreenWidth() / 3)
        }

        fun getBinding(): OrderProductBinding {
            return binding
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderProductViewHolder, position: Int) {
        val item = items[position]
        holder.getBinding().setItem(item)
        // A new handler is built on every bind and tied to this row's binding, so it acts on the
        // row's current item.
        holder.getBinding().setHandler(ProductOptionHandler(context, holder.getBinding()))
        holder.getBinding().returnButton.visibility = if (onReturn == null) View.GONE else View.VISIBLE
        holder.getBinding().returnButton.setOnClickListener { onReturn?.invoke(item) }
        holder.getBinding().executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderProductViewHolder {
        val v = DataBindingUtil.inflate<OrderProductBinding>(LayoutInflater.from(context), R.layout.confirmorder_product_layout, parent, false)
        return OrderProductViewHolder(v)
    }
}
