package lorvilia.opencart.mobikul.models

import android.content.Context
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.model.viewcartmodel.Option

/** A product row of an order (OrderProductAdapter); productId names it for a return request. */
class OrderItem(
    private val context: Context?,
    val image: String?,
    val name: String?,
    val quantity: String,
    val total: String,
    val options: List<Option>?,
    val modelName: String?,
    val price: String?,
    val productId: String? = null
) {
    val quantityLabel: String
        get() = context!!.getString(R.string.order_quantity, quantity)
}
