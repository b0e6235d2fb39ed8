/*
 * Opens the order detail screen for a tapped order, passing its number and status.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent

import lorvilia.opencart.mobikul.ViewMyOrderActivity
import lorvilia.opencart.mobikul.models.OrderSummary

class OrderClickHandler(private val context: Context) {
    fun openOrderDetails(data: OrderSummary) {
        println(" on Order clicking ==== ")
        val i: Intent = Intent(context, ViewMyOrderActivity::class.java)
        // The number is the label after its first '#': "Order #1042" gives "1042". With no '#',
        // indexOf returns -1 and the whole label is sent.
        i.putExtra(
            "mOrderId",
            data.orderIdLabel.substring(data.orderIdLabel.indexOf("#", 0, false) + 1, data.orderIdLabel.length)
        )
        i.putExtra("status", data.status)
        context.startActivity(i)

    }
}
