/*
 * Runs the account's order screens under Robolectric against the server returned by
 * AppRunner.useStoreServer(): the dashboard's orders page, an order's page, the return form, the
 * returns list and one return's details. The helpers chain together, so orderView logs in through
 * the account tab, opens the orders page and the first order, and returnForm opens that order's
 * first product's return form. Each step clicks real views and waits with AppRunner.runUntil until
 * the list or screen has loaded before asserting the shown texts. StoreFaults can hold server
 * calls back and is cleared after every test.
 */
package lorvilia.opencart.mobikul.account

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.ViewMyOrderActivity
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.activity.OrderReturnView
import lorvilia.opencart.mobikul.activity.ReturnInfo
import lorvilia.opencart.mobikul.activity.ReturnOrderRequest
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Issue 12: the orders tab, an order's page, the return request, the returns list and a return's details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class OrderJobsTest {
    /**
     * Fetched for each test instance; tests read the catalog and accounts from it and create
     * returns through it.
     */
    private val server = AppRunner.useStoreServer()

    /** The app from its launcher, logged in through the account tab, then the dashboard's orders tab. */
    private fun ordersTab(email: String = "sara@shopdemo.net", password: String = "sara1234"): DashBoard {
        // Logs in through the account tab, opens the dashboard from the orders entry and turns its
        // pager to page 1, which the tests use as the orders page.
        val main = AppRunner.accountTab(email, password)
        main.findViewById<View>(R.id.ordersText)!!.performClick()
        val board = AppRunner.follow(DashBoard::class.java)
        board.findViewById<ViewPager>(R.id.dashboard_pager)!!.currentItem = 1
        return board
    }

    /**
     * Looked up again on each call, so it always reads the list that is in the board's current
     * layout.
     */
    private fun orderRows(board: DashBoard) = board.findViewById<RecyclerView>(R.id.recyclerView)!!

    /** Sara's order 1001 opened from its row, with its products shown. */
    private fun orderView(): ViewMyOrderActivity {
        val board = ordersTab()
        AppRunner.runUntil("the order rows") { orderRows(board).childCount > 0 }
        orderRows(board).getChildAt(0).findViewById<View>(R.id.orderViewButton)!!.performClick()
        val order = AppRunner.follow(ViewMyOrderActivity::class.java)
        // Waits for exactly two product rows, the number this order holds, so the first row is
        // ready to click.
        AppRunner.runUntil("the order's products") { (order.findViewById<RecyclerView>(R.id.orderProducts)!!.childCount) == 2 }
        return order
    }

    /** The return form of the order's first product, with its reasons loaded. */
    private fun returnForm(order: ViewMyOrderActivity): ReturnOrderRequest {
        order.findViewById<RecyclerView>(R.id.orderProducts)!!.getChildAt(0).findViewById<View>(R.id.returnButton)!!.performClick()
        val form = AppRunner.follow(ReturnOrderRequest::class.java)
        // Waits until all three return reasons are in the spinner, then idles so the spinner has
        // settled before tests pick one.
        AppRunner.runUntil("the return reasons") { form.mBinding.reason.adapter?.count == 3 }
        AppRunner.idle(200)
        return form
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @After
    fun clearFaults() = StoreFaults.clear()

    /**
     * Pops the application's next started intent, so each call consumes one start; it is true only
     * if that start was OrderReturnView.
     */
    private fun startedReturns() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className == OrderReturnView::class.java.name

    @Test
    fun myOrdersListsTheCustomersOrdersWithTheirLabels() {
        val board = ordersTab()
        AppRunner.runUntil("the order rows") { orderRows(board).childCount > 0 }
        // The adapter count, not just the visible rows, shows that the customer has exactly one
        // order.
        assertEquals(1, orderRows(board).adapter!!.itemCount)
        assertEquals(listOf("Order ID #1001", "Placed on 2026-11-02", "Sara Demo", "Total products :  2", "Complete", "Total amount $473.00", "View"),
            AppRunner.texts(orderRows(board).getChildAt(0)))
    }

    @Test
    fun aCustomerWithoutOrdersOrReturnsSeesTheEmptyViews() {
        val board = ordersTab("omar@shopdemo.net", "omar1234")
        AppRunner.runUntil("the empty view") { board.findViewById<View>(R.id.emptyView)!!.visibility == View.VISIBLE }
        assertEquals(0, orderRows(board).childCount)

        // The returns screen is built directly, with no order opened first.
        val returns = Robolectric.buildActivity(OrderReturnView::class.java).setup().get()
        AppRunner.runUntil("the empty returns text") { returns.findViewById<View>(R.id.emptyText)!!.visibility == View.VISIBLE }
        assertEquals("No returns yet", returns.findViewById<TextView>(R.id.emptyText)!!.text.toString())
    }

    @Test
    fun orderViewShowsStatusAddressTotalsProductsWithOptionsAndHistory() {
        val order = orderView()
        val shown = AppRunner.texts(order.window.decorView)
        assertTrue(shown.containsAll(listOf("Order ID #1001", "Status: Complete", "Placed on 2026-11-02",
            "Payment method: Cash On Delivery\nShipping method: Flat Shipping Rate", "Sub-Total: $468.00\nFlat Shipping Rate: $5.00\nTotal: $473.00",
            "2026-11-02", "Pending", "Thank you for your order.", "2026-11-04")))
        assertTrue(order.findViewById<TextView>(R.id.orderAddressText)!!.text.toString().contains("12 Olaya Street"))

        val phone = order.findViewById<RecyclerView>(R.id.orderProducts)!!.getChildAt(0)
        assertEquals(listOf("Nordwell Phone 10", "Quantity: 1", "$449.00", "Details", "Return"), AppRunner.texts(phone))
        // The details button fills the options layout with the model, unit price and chosen
        // option.
        phone.findViewById<View>(R.id.detailsButton)!!.performClick()
        assertEquals(listOf("Model: NW-P10", "Unit price: $449.00", "Please select an option: Black"), AppRunner.texts(phone.findViewById(R.id.optionsLayout)!!))
    }

    @Test
    fun returnRequestTakesTheReasonAndDateAndIsStored() {
        val form = returnForm(orderView())
        val b = form.mBinding
        assertEquals(listOf("Sara", "Demo", "sara@shopdemo.net", "1001", "Nordwell Phone 10", "NW-P10", "1"),
            listOf(b.firstName, b.lastName, b.email, b.orderId, b.productName, b.productModel, b.quantity).map { it.text.toString() })
        b.dateButton.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The date picker's month is zero-based, so the 10 passed here shows as month 11 in the
        // date field.
        picker.datePicker.updateDate(2026, 10, 3)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.idle(100)
        assertEquals("2026-11-03", b.dateField.text.toString())
        b.reason.setSelection(2)
        AppRunner.idle(200)
        // The spinner's tag holds the chosen reason's id, so picking index 2 stores id 3.
        assertEquals("3", b.reason.tag)
        b.comment.setText("Wrong colour")
        b.submitButton.performClick()
        AppRunner.runUntil("the return to be stored") { form.isFinishing }
        assertTrue(toast().startsWith("Thank you for submitting your return request"))
        assertTrue(startedReturns())
    }

    @Test
    fun aReturnMissingARequiredFieldOrWithABadEmailIsRefused() {
        val form = returnForm(orderView())
        // Resets the toasts before each click so the wait ends only on the answer to this submit,
        // then returns that answer's text.
        fun submit(): String {
            ShadowToast.reset()
            form.mBinding.submitButton.performClick()
            AppRunner.runUntil("the answer") { ShadowToast.shownToastCount() > 0 }
            return toast()
        }
        // A first name made only of a space is refused with the length message, and a malformed
        // email is refused next; neither submit closes the form or opens the returns list.
        form.mBinding.firstName.setText(" ")
        assertEquals("First Name must be between 1 and 32 characters!", submit())
        form.mBinding.firstName.setText("Sara")
        form.mBinding.email.setText("sara.shopdemo.net")
        assertEquals("E-Mail Address does not appear to be valid!", submit())
        assertFalse(form.isFinishing)
        assertFalse(startedReturns())
    }

    @Test
    fun returnsListOpensAReturnWithItsDetailsAndHistory() {
        val order = orderView()
        var stored: BaseModel? = null
        // Stores a second return straight through the app's network call, skipping the form, and
        // checks the answer's error code is 0.
        RetrofitCallback.addReturnCall(order, mapOf("firstname" to "Sara", "lastname" to "Demo", "email" to "sara@shopdemo.net",
            "telephone" to "0500000001", "order_id" to "1001", "product_id" to "60", "product" to "Sleeve Crimson", "model" to "CS-60",
            "quantity" to "1", "return_reason_id" to "2", "opened" to "1", "comment" to "Seam is torn"), object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) { stored = response.body() }
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {}
        })
        AppRunner.runUntil("the return to be stored") { stored != null }
        assertEquals(0, stored!!.error)

        order.findViewById<View>(R.id.myReturnsButton)!!.performClick()
        val returns = AppRunner.follow(OrderReturnView::class.java)
        val rows = returns.findViewById<RecyclerView>(R.id.order_return)!!
        AppRunner.runUntil("the returns") { rows.childCount > 0 }
        // The first row is read as the return just stored; its id is taken from the screen, since
        // it is set when the return is stored.
        val newest = rows.getChildAt(0)
        assertEquals(listOf("1001", "Sara Demo", "Pending"), listOf(R.id.order_id, R.id.name, R.id.status).map { newest.findViewById<TextView>(it)!!.text.toString() })
        val returnId = newest.findViewById<TextView>(R.id.return_id)!!.text.toString()
        newest.findViewById<View>(R.id.view)!!.performClick()

        val info = AppRunner.follow(ReturnInfo::class.java)
        AppRunner.runUntil("the return's history") { info.findViewById<View>(R.id.historyCard)!!.visibility == View.VISIBLE }
        assertEquals(listOf(returnId, "1001", "2026-11-02", "Sleeve Crimson", "CS-60", "1", "Faulty, please supply details", "Yes", "Seam is torn"),
            listOf(R.id.return_id, R.id.order_id, R.id.order_date, R.id.product_name, R.id.model, R.id.quantity, R.id.reason, R.id.opened, R.id.comment)
                .map { info.findViewById<TextView>(it)!!.text.toString() })
        // The history shows its three headings, then one row: the date added as shown on the page,
        // the status and the comment.
        assertEquals(listOf("Date added", "Order status", "Comment", info.findViewById<TextView>(R.id.date_added)!!.text.toString(), "Pending", "Seam is torn"),
            AppRunner.texts(info.findViewById(R.id.historyContainer)!!))
    }

    @Test
    fun ordersAndAddressesThatArriveAfterTheDashboardTurnedAreShownOnTheNewOneAlone() {
        val main = AppRunner.accountTab()
        // Holding both calls keeps their answers back until the dashboard has been recreated.
        StoreFaults.hold("dashboardMyOrder")
        StoreFaults.hold("getAddress")
        main.findViewById<View>(R.id.ordersText)!!.performClick()
        // Drains started intents until the dashboard's appears; first() fails the test if none
        // does.
        val intent = generateSequence { AppRunner.started() }.first { it.component?.className == DashBoard::class.java.name }
        val controller = Robolectric.buildActivity(DashBoard::class.java, intent).setup()
        // Idles so the first dashboard sends its held calls before it is torn down by recreate().
        AppRunner.idle(500)
        controller.recreate()
        StoreFaults.release("dashboardMyOrder")
        StoreFaults.release("getAddress")
        val board = controller.get()
        board.findViewById<ViewPager>(R.id.dashboard_pager)!!.currentItem = 1
        AppRunner.runUntil("the order rows") { orderRows(board).childCount > 0 }
        AppRunner.idle(500)
        // After both answers arrive, the new dashboard must list the one order exactly once.
        assertEquals(1, orderRows(board).adapter!!.itemCount)
    }
}
