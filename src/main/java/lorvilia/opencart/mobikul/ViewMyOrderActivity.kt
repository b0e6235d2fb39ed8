/*
 * Shows one order. onCreate sets the title and a first status from the extras, then requests the
 * order info. On success, showOrder replaces the status and fills in the date, address, payment
 * and shipping methods, product list, totals and history table. Each product row can open a return
 * request carrying the order's and product's ids.
 */
package lorvilia.opencart.mobikul

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.activity.OrderReturnView
import lorvilia.opencart.mobikul.activity.ReturnOrderRequest
import lorvilia.opencart.mobikul.adapter.OrderProductAdapter
import lorvilia.opencart.mobikul.binding.HistoryRowBinding
import lorvilia.opencart.mobikul.helper.Constant
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.helper.showToast
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.model.dashboardorderInfo.OrderInfo
import lorvilia.opencart.mobikul.models.OrderItem
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One order of the customer, opened from its row in the dashboard (OrderClickHandler) with
 * "mOrderId" and "status": status, address, methods, products (each can be returned), totals and
 * history; the button below leads to the customer's returns.
 */
class ViewMyOrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_my_order)
        // The mOrderId extra must be present: it titles the page and keys the request.
        val orderId = intent.getStringExtra("mOrderId")!!
        setupToolbar(this, findViewById(R.id.toolbar), getString(R.string.order_id) + " #" + orderId, true)
        // Shows the status passed in the intent until showOrder replaces it with the server's.
        findViewById<TextView>(R.id.orderStatusText)!!.text = getString(R.string.address_order_status, intent.getStringExtra("status"))
        findViewById<View>(R.id.myReturnsButton)!!.setOnClickListener { startActivity(Intent(this, OrderReturnView::class.java)) }
        DialogHelper().showWaitDialog(this)
        // The wait dialog shown above is closed on both success and failure.
        RetrofitCallback.orderInfoCall(this, orderId, RetrofitCustomCallback(object : Callback<OrderInfo> {
            override fun onResponse(call: Call<OrderInfo>, response: Response<OrderInfo>) {
                DialogHelper.dismiss()
                // An error of 1 shows the server's message, and the page keeps only the intent's
                // status; any other value draws the order.
                if (response.body()!!.error == 1) showToast(response.body()!!.message) else showOrder(response.body()!!)
            }

            override fun onFailure(call: Call<OrderInfo>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }, this))
    }

    private fun showOrder(order: OrderInfo) {
        findViewById<TextView>(R.id.orderStatusText)!!.text = getString(R.string.address_order_status, order.status)
        findViewById<TextView>(R.id.orderDateText)!!.text = getString(R.string.placed_on) + " " + order.dateAdded
        // The address arrives as HTML; the br tag puts it on a new line under the heading.
        findViewById<TextView>(R.id.orderAddressText)!!.text = Html.fromHtml(getString(R.string.shipping_address) + "<br/>" + order.address)
        findViewById<TextView>(R.id.orderMethodsText)!!.text =
            getString(R.string.payment_method) + ": " + order.paymentMethod + "\n" + getString(R.string.shipping_method) + ": " + order.shippingMethod
        // Each product becomes an OrderItem for OrderProductAdapter; the answer must contain the
        // products list.
        val items = ArrayList(order.products!!.map { OrderItem(this, it.image, it.name, it.quantity, it.total, it.option, it.model, it.price, it.productId) })
        val products = findViewById<RecyclerView>(R.id.orderProducts)!!
        products.layoutManager = LinearLayoutManager(this)
        // Runs for the tapped item: opens ReturnOrderRequest with this order's id and that item's
        // product id under the Constant keys.
        products.adapter = OrderProductAdapter(this, items) {
            startActivity(Intent(this, ReturnOrderRequest::class.java).putExtra(Constant.ORDER_ID, order.orderId).putExtra(Constant.PRODUCT_ID, it.productId))
        }
        // One line per total, e.g. title "Sub-Total" and text "$10.00" give "Sub-Total: $10.00".
        findViewById<TextView>(R.id.orderTotalsText)!!.text = order.totals!!.joinToString("\n") { it.title + ": " + it.text }
        for (h in order.histories!!) {
            // Inflates one row per history entry and appends it to the table. Comments are read as
            // HTML, and a null comment shows as empty.
            val row = HistoryRowBinding.inflate(layoutInflater)
            row.tableData1.text = h.dateAdded
            row.tableData2.text = h.status
            row.tableData3.text = Html.fromHtml(h.comment ?: "")
            findViewById<TableLayout>(R.id.orderHistory)!!.addView(row.root)
        }
    }
}
