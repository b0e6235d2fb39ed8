/*
 * Wraps one order's data and builds display labels from localized string resources. Each label is
 * rebuilt on every read from the current field values.
 */
package lorvilia.opencart.mobikul.models

import android.content.Context
import com.marvel.orobaCenter.R

class OrderSummary(
    private val context: Context,
    orderId: String,
    var name: String?,
    var status: String?,
    dateAdded: String,
    val products: Int,
    total: String
) {
    var orderId: String? = orderId
    var dateAdded: String? = dateAdded
    var total: String? = total

    /**
     * Joins the resource text and dateAdded with one space, giving "<placed_on> 2024-01-05" if
     * dateAdded is "2024-01-05".
     */
    val placedOn: String
        get() = context.resources.getString(R.string.placed_on) + " " + dateAdded

    val orderIdLabel: String
        get() = context.resources.getString(R.string.order_id) + " #" + orderId

    /**
     * For products = 3 the label is "<total_products> :  3", with two spaces after the colon.
     */
    val totalProductsLabel: String
        get() = context.resources.getString(R.string.total_products) + " :  " + products

    val totalAmountLabel: String
        get() = context.resources.getString(R.string.total_amount) + " " + total
}
