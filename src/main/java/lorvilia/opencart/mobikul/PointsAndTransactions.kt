/*
 * Shows either the customer's reward point history or their transaction history on one screen,
 * chosen by the launching intent's extras. onCreate checks whether content may load, binds the
 * layout and hides the content container. One of two loaders then sets the toolbar title, sends a
 * Retrofit request and labels the amount column. The response callback passes the body to the
 * matching show method, which writes a total line, adds one table row per entry, then hides the
 * progress bar and reveals the content. onResume refreshes the cart badge from stored preferences.
 */
package lorvilia.opencart.mobikul

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.binding.HistoryRowBinding
import lorvilia.opencart.mobikul.binding.PointAndTransactionDetailsBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.model.rewarddatamodels.RewardData
import lorvilia.opencart.mobikul.model.transactionInfo.TransactionInfoDataModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper

class PointsAndTransactions : BaseActivity() {

    /**
     * Assigned only in onCreate when canLoadContent() is true; the loaders and show methods all
     * read it, so they run only on that branch.
     */
    lateinit var mBinding: PointAndTransactionDetailsBinding
    /**
     * Points at the toolbarLayout2 view and stays GONE until a show method finishes, so the user
     * sees the progress bar rather than an empty table.
     */
    private var contentLayout: LinearLayout? = null
    private var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
        // When this is false no layout is set and mBinding stays uninitialized;
        // showContentUnavailable handles the screen instead.
        if (canLoadContent()) {
            mBinding = DataBindingUtil.setContentView(this, R.layout.point_and_transaction_details)
            contentLayout = mBinding.toolbarLayout2
            contentLayout!!.visibility = View.GONE
            // The !! means the activity must be started with an extras bundle; without one this
            // throws before either loader runs.
            val extras = intent.extras
            // The "Points" extra selects the reward points view, otherwise transactions are shown
            if (extras!!.containsKey("Points")) {
                loadRewardPoints()
            } else {
                loadTransactions()
            }
        } else {
            showContentUnavailable(this)
        }
    }

    private fun loadTransactions() {
        mBinding.toolbarTitle.setText(R.string.your_transactions)
        val toolbar = mBinding.toolbarLayout?.findViewById<View>(R.id.toolbar) as Toolbar
        setupToolbar(this@PointsAndTransactions, toolbar, getString(R.string.your_transactions), true)
        val callback = object : Callback<TransactionInfoDataModel> {
            // A failed request only prints the stack trace, so the content stays hidden and the
            // progress bar stays visible.
            override fun onFailure(call: Call<TransactionInfoDataModel>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<TransactionInfoDataModel>, response: Response<TransactionInfoDataModel>) {
                // Dismissed statically here, although this loader shows no wait dialog of its own,
                // unlike loadRewardPoints.
                DialogHelper.dismiss()
                showTransactionData(response.body())
            }
        }
        RetrofitCallback.getTransactionInfo(this, "1", RetrofitCustomCallback(callback, this))
        // Set right after the request is queued, so the column header shows before the response
        // arrives.
        mBinding.amountLabel.setText(R.string.amount_usd_)
    }

    private fun loadRewardPoints() {
        mBinding.toolbarTitle.setText(R.string.your_reward_points)
        val toolbar = mBinding.toolbarLayout?.findViewById<View>(R.id.toolbar) as Toolbar
        setupToolbar(this@PointsAndTransactions, toolbar, getString(R.string.your_reward_points), true)
        val rewardCallback = object : Callback<RewardData> {
            override fun onFailure(call: Call<RewardData>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<RewardData>, response: Response<RewardData>) {
                DialogHelper.dismiss()
                showRewardData(response.body())
            }
        }
        // Shown before the request so the dismiss call in onResponse has a dialog to close.
        DialogHelper().showWaitDialog(this)
        RetrofitCallback.getRewardPoint(this, "1", RetrofitCustomCallback(rewardCallback, this))
        mBinding.amountLabel.setText(R.string.points)
    }

    fun showRewardData(rewardData: RewardData?) {
        try {
            // An error value of 0 marks success; a null body or any other value goes to the else
            // branch, which shows the message (null when the body is null) and hides the reward
            // section.
            if (rewardData != null && rewardData.error == 0) {
                var child: HistoryRowBinding
                val rText = rewardData.rewardText?.let { AppUtils.fromHtml(it).toString() }
                // Keep only the label before the colon
                val substringedText = rText?.substring(0, rText.indexOf(":"))
                mBinding.totalComm.text = Html.fromHtml(substringedText + ": " + rewardData.totalPoints)
                // Each entry inflates a fresh HistoryRowBinding and appends it to tableLayout with
                // date, description and points columns. Rows are never cleared, so a second call
                // adds a second set.
                for (i in rewardData.rewardData?.indices!!) {
                    child = HistoryRowBinding.inflate(layoutInflater)
                    mBinding.tableLayout.addView(child.root)
                    child.tableData1.text = rewardData.rewardData!![i].date_added
                    child.tableData1.setPadding(5, 5, 5, 5)
                    child.tableData2.text = rewardData.rewardData!![i].description
                    child.tableData2.setPadding(5, 5, 5, 5)
                    child.tableData3.text = rewardData.rewardData!![i].points
                    child.tableData3.setPadding(5, 5, 5, 5)
                }
            } else {
                mBinding.tvError.setText(rewardData?.message)
                mBinding.tvError.setVisibility(View.VISIBLE)
                mBinding.reward.setVisibility(View.GONE)

            }
            // Runs after both the success and error branches, so the loading state always ends
            // here unless an exception jumps to the catch.
            progressBar = mBinding.progressBar
            progressBar?.setVisibility(View.GONE)
            contentLayout!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            progressBar = mBinding.progressBar
            if (progressBar != null)
                progressBar!!.visibility = View.GONE
            if (contentLayout != null)
                contentLayout!!.visibility = View.VISIBLE
        }
    }

    fun showTransactionData(transactionInfo: TransactionInfoDataModel?) {
        try {
            // A null body throws here and lands in the catch below, which reveals the content
            // without an error message.
            if (transactionInfo!!.error == 0) {
                var child: HistoryRowBinding
                var rText = Html.fromHtml(transactionInfo.transactionText).toString()
                // Keep only the label before the colon
                if (rText.contains(":")) {
                    rText = rText.substring(0, rText.indexOf(":"))
                }
                // Joined with a space rather than a colon, so "Balance" and a totalBalance of
                // 10.00 show as "Balance 10.00".
                mBinding.totalComm.text = rText + " " + transactionInfo.totalBalance
                for (i in 0 until transactionInfo.transactionData!!.size) {
                    child = HistoryRowBinding.inflate(layoutInflater)
                    mBinding.tableLayout.addView(child.root)
                    child.tableData1.text = transactionInfo.transactionData!![i].date_added
                    child.tableData1.setPadding(5, 5, 5, 5)
                    child.tableData2.text = transactionInfo.transactionData!![i].description
                    child.tableData2.setPadding(5, 5, 5, 5)
                    // The third column holds the amount here, where the reward table uses points.
                    child.tableData3.text = transactionInfo.transactionData!![i].amount
                    child.tableData3.setPadding(5, 5, 5, 5)
                }
            } else {
                mBinding.tvError.setText(transactionInfo.message)
                mBinding.tvError.setVisibility(View.VISIBLE)
                mBinding.reward.setVisibility(View.GONE)
            }
            progressBar = mBinding.progressBar
            progressBar?.setVisibility(View.GONE)
            contentLayout!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            progressBar = mBinding.progressBar
            progressBar?.setVisibility(View.GONE)
            contentLayout!!.visibility = View.VISIBLE
        }

    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hides the bell action on every menu preparation, before the base class handles the menu.
        menu.findItem(R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        // Skipped until the cart menu item exists. The badge shows the "cartItems" value from the
        // "customerData" preferences, defaulting to "0", and the icon must be a LayerDrawable for
        // the cast.
        if (getCartMenuItem() != null) {
            val preferences = getSharedPreferences("customerData", Context.MODE_PRIVATE)
            val icon = getCartMenuItem()!!.icon
            BadgeUtils.updateCartBadge(this, icon as LayerDrawable, preferences.getString("cartItems", "0"))
        }
        super.onResume()
    }
}
