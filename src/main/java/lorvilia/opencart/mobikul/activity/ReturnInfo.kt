/*
 * Shows the details of one product return. onCreate checks connectivity and, if the launching
 * intent carries a return id, shows a wait dialog and requests that return. On response the dialog
 * is dismissed, the detail text views are filled, and, when the record has history entries, the
 * history card is revealed and a table of those entries is built. The font is loaded at the end of
 * onCreate and used only by buildHistoryTable, which runs later from the response callback. While
 * started, the activity is registered on the event bus, and String events are passed to
 * setMReturnId.
 */
package lorvilia.opencart.mobikul.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.card.MaterialCardView
import com.marvel.orobaCenter.R
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.binding.HistoryRowBinding
import lorvilia.opencart.mobikul.eventbus.EventBusProvider
import lorvilia.opencart.mobikul.helper.Constant
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.model.dashboardorderInfo.History
import lorvilia.opencart.mobikul.model.orderreturnInfomodel.ReturnInfo as ReturnInfoModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper

class ReturnInfo : BaseActivity() {
    /**
     * Bold font for the header cells; assigned in onCreate and read only when the history table is
     * built after the network response.
     */
    private var cairoFont: Typeface? = null

    /**
     * Builds one gray table and appends it to the history container: first a header row of date
     * added, status and comment, then one row per history entry in list order. The first two
     * columns have weight 0 and the comment column weight 1, so the comment takes whatever width
     * is left. An empty list would give a header-only table, but loadReturnInfo never calls this
     * with an empty list.
     */
    private fun buildHistoryTable(list: ArrayList<History>) {
        val tableParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        val tableLayout = TableLayout(this@ReturnInfo)
        tableLayout.layoutParams = tableParams
        tableLayout.setBackgroundColor(Color.parseColor("#EEEEEE"))
        val header = HistoryRowBinding.inflate(layoutInflater)
        tableLayout.addView(header.root)
        header.tableData1.layoutParams =
            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0.0f)
        val textView = header.tableData1
        textView.setText(R.string.date_added)
        textView.setTextColor(R.color.title_interface_color)
        textView.setTypeface(this.cairoFont, Typeface.BOLD)
        header.tableData2.layoutParams =
            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0.0f)
        val textView2 = header.tableData2
        textView2.setTextColor(R.color.title_interface_color)
        textView2.setText(R.string.order_status)
        textView2.setTypeface(this.cairoFont, Typeface.BOLD)
        header.tableData3.layoutParams =
            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f)
        val textView3 = header.tableData3
        textView3.setText(R.string.comment)
        textView3.setTextColor(R.color.title_interface_color)
        textView3.setTypeface(this.cairoFont, Typeface.BOLD)
        // Index walk over the entries; the table is attached to the container only once i reaches
        // list.size, so every row is added before it goes on screen, and this is the loop's only
        // exit.
        var i: Int = 0
        while (true) {
            if (i >= list.size) {
                (findViewById<View>(ViewIds.historyContainer) as LinearLayout).addView(
                    tableLayout
                )
                return
            }
            // Each entry inflates its own copy of the row layout that the header also uses, so the
            // columns line up.
            val row = HistoryRowBinding.inflate(layoutInflater)
            tableLayout.addView(row.root)
            val tableData1: TextView = row.tableData1
            tableData1.text = list[i].dateAdded
            tableData1.setTextColor(R.color.title_interface_color)
            tableData1.layoutParams =
                TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0.0f)
            val tableData2: TextView = row.tableData2
            tableData2.setTextColor(R.color.title_interface_color)
            tableData2.text = list[i].status
            tableData2.layoutParams =
                TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0.0f)
            val tableData3: TextView = row.tableData3
            // The comment is parsed as HTML, so markup in the server text shows as formatting
            // rather than as raw tags.
            tableData3.text = Html.fromHtml(list[i].comment)
            tableData3.setTextColor(R.color.title_interface_color)
            tableData3.layoutParams =
                TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f)
            i++
        }
    }

    /**
     * str is the return id taken from the intent; the wait dialog is shown first, then the call is
     * issued, and the response handler dismisses the dialog before binding anything.
     */
    private fun loadReturnInfo(str: String) {
        val callback = object : Callback<ReturnInfoModel> {
            override fun onFailure(call: Call<ReturnInfoModel>, th: Throwable?) {
            }

            override fun onResponse(
                call: Call<ReturnInfoModel>,
                response: Response<ReturnInfoModel>
            ) {
                DialogHelper.dismiss()
                // The body is asserted non-null and read twice, once for the detail fields and
                // once for the history list.
                bindReturnFields(response.body()!!)
                val histories = response.body()!!.histories
                // A null or empty history skips both the card and the table, so buildHistoryTable
                // only ever receives at least one entry.
                if (!histories.isNullOrEmpty()) {
                    ((findViewById<View>(ViewIds.historyCard) as MaterialCardView))
                        .visibility = View.VISIBLE
                    buildHistoryTable(histories)
                }
            }
        }
        DialogHelper().showWaitDialog(this@ReturnInfo)
        RetrofitCallback.returnInfoCall(this@ReturnInfo, str, RetrofitCustomCallback(callback, this@ReturnInfo))
    }

    /**
     * Copies each model field into its text view by id. The action and comment fields get extra
     * handling below.
     */
    private fun bindReturnFields(returnInfo: ReturnInfoModel) {
        findViewById<TextView>(R.id.return_id)!!.text = returnInfo.returnId
        findViewById<TextView>(R.id.order_id)!!.text = returnInfo.orderId
        findViewById<TextView>(R.id.date_added)!!.text = returnInfo.dateAdded
        findViewById<TextView>(R.id.order_date)!!.text = returnInfo.dateOrdered
        findViewById<TextView>(R.id.product_name)!!.text = returnInfo.product
        findViewById<TextView>(R.id.model)!!.text = returnInfo.model
        findViewById<TextView>(R.id.quantity)!!.text = returnInfo.quantity
        findViewById<TextView>(R.id.reason)!!.text = returnInfo.reason
        findViewById<TextView>(R.id.opened)!!.text = returnInfo.opened
        val action = returnInfo.action
        // The action label and value are made visible only for a non-null action; otherwise they
        // keep whatever visibility the layout gives them.
        if (action != null) {
            ((findViewById<View>(ViewIds.actionLabel) as TextView)).visibility =
                View.VISIBLE
            ((findViewById<View>(ViewIds.actionValue) as TextView)).visibility =
                View.VISIBLE
            ((findViewById<View>(ViewIds.actionValue) as TextView)).text =
                action
        }
        // An empty comment is replaced by the no-comment text. A null comment is not equal to "",
        // so it is passed through unchanged.
        findViewById<TextView>(R.id.comment)!!.text =
            (if (!returnInfo.comment.equals("")) returnInfo.comment else getString(R.string.no_comment_review))
    }

    /**
     * Reads the active network from ConnectivityManager; no active network at all yields false.
     */
    fun isNetworkAvailable(): Boolean {
        // The network must be both connected and available.
        val activeNetworkInfo = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
    }

    /**
     * EventBus delivers posted String events here only while the activity is registered, that is,
     * between onStart and onStop.
     */
    @Subscribe
    fun getMessageEvent(message: String) {
        setMReturnId(message)
    }

    override fun onBackPressed() {
        // Sets the fade-out exit animation for the finish that super.onBackPressed triggers.
        this.overridePendingTransition(R.anim.nothing, R.anim.fadeout)
        super.onBackPressed()
    }

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_return_info)
        setupToolbar(
            this,
            findViewById<Toolbar>(R.id.toolbar)!!.findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.return_inforation),
            true
        )
        // Offline: an error dialog is shown and no request is made. Online without a RETURN_ID
        // extra: nothing is loaded.
        if (!isNetworkAvailable()) {
            showNetworkErrorDialog(this)
        } else if (intent.hasExtra(Constant.RETURN_ID)) {
            loadReturnInfo(intent.getStringExtra(Constant.RETURN_ID)!!)
        }
        // Loaded after the request starts; buildHistoryTable reads it only from the response
        // callback.
        cairoFont = ResourcesCompat.getFont(this, R.font.cairo_regular)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so event delivery is limited to the started state.
        EventBusProvider.getEventBus()!!.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getEventBus()!!.unregister(this)
    }

    // The received return id is not stored.
    fun setMReturnId(str: String) {
    }
}
