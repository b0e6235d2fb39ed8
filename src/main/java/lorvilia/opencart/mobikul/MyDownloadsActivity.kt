/*
 * Shows the customer's downloadable purchases as a paged list and saves a chosen file through the
 * system download manager. onCreate requests page one, and showDownloads builds the rows, the
 * adapter and a scroll listener from it. Each later page goes through fetchPage, callback and
 * appendDownloads, which adds rows to that same adapter. currentPage, loadedCount and isLoading
 * are shared by these steps: a page is asked for only when no request is pending, and a failed
 * page rolls currentPage back. Tapping a row's arrow opens a confirm dialog whose OK button checks
 * storage permission and then queues the file.
 */
package lorvilia.opencart.mobikul

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil

import com.marvel.orobaCenter.R

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.download.DownloadsModel
import lorvilia.opencart.mobikul.binding.MyDownloadsBinding
import lorvilia.opencart.mobikul.binding.DownloadItemBinding
import lorvilia.opencart.mobikul.h5.ApiInterfaceBuilder
import lorvilia.opencart.mobikul.h5.ApiFactory
import lorvilia.opencart.mobikul.h5.ContextHolder
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.image.AppSharedPreference

class MyDownloadsActivity : BaseActivity() {
    /**
     * Id returned by the most recent enqueue; each new download overwrites it.
     */
    private var downloadId: Long = 0
    lateinit var mBinding: MyDownloadsBinding
    lateinit var downloadableList: ListView
    private var adapter: DownloadAdapter? = null
    /**
     * Rows built from the latest response. The first page's list becomes the adapter's backing
     * list, while appendDownloads later points this field at a fresh batch that is then added to
     * the adapter.
     */
    lateinit var mDownloadProductInfo: MutableList<DownloadableProductInfo>
    /**
     * Set by the scroll trigger and cleared in appendDownloads, so idle scrolls while a page is in
     * flight start no second request.
     */
    private var isLoading = false
    /**
     * Rows added so far across all pages. A next page is asked for only when the last visible
     * position equals loadedCount - 1 and loadedCount is below the server's total.
     */
    private var loadedCount = 0
    private val pageSize = 5
    /**
     * 1-based page sent with each request; raised before a later page is fetched and lowered again
     * if that page fails.
     */
    private var currentPage = 1
    override fun onBackPressed() {
        overridePendingTransition(R.anim.nothing, R.anim.fadeout)
        super.onBackPressed()
        finish()
    }

    private fun startDownload(
        activity: MyDownloadsActivity,
        info: DownloadableProductInfo,
        dialog: DialogInterface?,
        which: Int
    ) {
        // Any exception while building or queueing the request, such as a URI that is not http or
        // https, ends in the generic error toast instead of a crash.
        try {
            // When the permission is missing, checkStoragePermission has just asked for it and
            // nothing is queued; the user has to press OK again after granting it.
            if (checkStoragePermission()) {
                val url = info.url
                val title = info.fileName
                val request = DownloadManager.Request(Uri.parse(AppUtils.fromHtml(url).toString() + ""))

                request.setTitle(title)
                request.allowScanningByMediaScanner()
                // The notification stays while the transfer runs and after it completes, so the
                // finished file can be opened from it.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setMimeType(info.extension)
                // The file name serves as both the notification title and the saved name in the
                // public Downloads directory.
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    title
                )
                val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // enqueue returns at once; the transfer runs in the system service, not in this
                // activity.
                downloadId = manager.enqueue(request)
                Toast.makeText(
                    applicationContext, getString(R.string.download_started),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun showDownloadDialog(
        activity: MyDownloadsActivity,
        info: DownloadableProductInfo,
        view: View
    ) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        builder.setNegativeButton(
            activity.resources.getString(android.R.string.cancel),
            { dialog, which -> dismissDialog(dialog, which) })
        // Both buttons capture this row's info, so OK downloads exactly the item whose arrow was
        // tapped; Cancel only closes the dialog.
        builder.setPositiveButton(
            activity.resources.getString(android.R.string.ok),
            { dialog, which -> startDownload(activity, info, dialog, which) })
        builder.setMessage(activity.getString(R.string.do_you_want_download))
        builder.show()
    }

    /**
     * Renders each DownloadableProductInfo as one row. getView inflates a new binding on every
     * call rather than reusing convertView, and the row's arrow opens the confirm dialog for that
     * item.
     */
    inner class DownloadAdapter(
        context: Context,
        myList: MutableList<DownloadableProductInfo>
    ) :
        ArrayAdapter<DownloadableProductInfo>(context, R.layout.item_my_downloadable_product, myList) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            try {
                val item = getItem(position)
                val itemBinding = DownloadItemBinding.inflate(
                    LayoutInflater.from(this@MyDownloadsActivity),
                    parent,
                    false
                )
                // The localized order-id label is followed by " #" and the id, so order 42 reads
                // "<label> #42".
                val orderID = "${resources.getString(R.string.order_id)} #${item!!.orderId}"
                itemBinding.orderId.text = orderID
                itemBinding.dateText.text = item.dateAdded
                itemBinding.fileName.text = item.fileName
                itemBinding.sizeText.text = item.size
                itemBinding.downloadArrow.tag = position
                itemBinding.downloadArrow.setOnClickListener {
                    val activity = this@MyDownloadsActivity
                    showDownloadDialog(
                        activity,
                        item,
                        it
                    )
                }
                return itemBinding.root
            } catch (e: Exception) {
                return convertView!!
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
        // Without a network the layout is never bound and no page is fetched.
        if(!isNetworkAvailable()){
            showNetworkError(this)
        } else {
            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_downloads)
            setupToolbar(
                this, mBinding.toolbar
                    ?.findViewById<Toolbar>(R.id.toolbar), resources.getString
                    (R.string.title_activity_my_downloads), true
            )
            // A logged-out user is sent to LoginActivity, but this screen stays underneath and
            // still requests page one with whatever customer data is stored.
            if(!getAppPreferences().getBoolean("isLoggedIn",false)){
                startActivity(Intent(this, LoginActivity::class.java))
            }
            // currentPage is still 1 here, so this loads the first page.
            fetchFirstPage()
        }
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        setDownloadManager(manager)
    }

    fun setDownloadManager(manager: DownloadManager) {
    }

    /**
     * Requests currentPage, which the scroll listener has already advanced. The result goes
     * through callback() to appendDownloads, so rows are added to the list instead of replacing
     * it.
     */
    private fun fetchPage() {
        val pageCallback = callback()
        ApiInterfaceBuilder.builder()
            .contextHolder(ContextHolder(this@MyDownloadsActivity))
            .apiFactory(ApiFactory())
            .build()
            .apiInterface?.getDownloadInfo(currentPage.toString(), pageSize.toString(), AppSharedPreference.getString(this@MyDownloadsActivity, AppConstants.customerDataKey))?.enqueue(
                pageCallback
            )
    }

    /**
     * Maps every outcome to appendDownloads. A network failure, a fault or error flag, or a
     * missing body all reach it as a page without data.
     */
    private fun callback(): Callback<DownloadsModel> {
        val pageCallback: Callback<DownloadsModel> =
            object : Callback<DownloadsModel> {

                override fun onFailure(call: Call<DownloadsModel>, t: Throwable) {
                    t.printStackTrace()
                    appendDownloads(null)
                }

                override fun onResponse(
                    call: Call<DownloadsModel>,
                    response: Response<DownloadsModel>
                ) {
                    // Fault and error bodies end the wait like a failure; the page is asked for
                    // again on the next scroll.
                    if (response.body()?.fault == 1) {
                        appendDownloads(null)
                    } else if(response.body()?.error == 1){
                        appendDownloads(null)
                    }else {
                        appendDownloads(response.body())
                    }
                }

            }
        return pageCallback
    }

    /**
     * Builds the first screen from page one: fills the rows, sets loadedCount, attaches the scroll
     * listener and a new adapter, then hides the spinner and shows the container unless an
     * exception stops it first.
     */
    fun showDownloads(downloads: DownloadsModel?) {
        try {
            mDownloadProductInfo = mutableListOf()
            // An empty, missing or error response shows the server message in errorTv, or the
            // generic one when there is none.
            if (downloads?.error != 1
                && downloads?.downloadData?.isNotEmpty() == true
            ) {
                downloadableList = mBinding.mydownloadsLayout
                // loadedCount starts at 0, so a first page of 5 rows sets it to 5.
                loadedCount += downloads?.downloadData?.size!!
                for (index in 0..<downloads.downloadData!!.size) {
                    // Each entry must carry all six fields. A null one throws, the outer catch
                    // only logs it, and the rest of this method does not run.
                    mDownloadProductInfo.add(
                        DownloadableProductInfo(
                            downloads.downloadData!![index].orderId!!,
                            downloads.downloadData!![index].dateAdded!!,
                            downloads.downloadData!![index].name!!,
                            downloads.downloadData!![index].size!!,
                            downloads.downloadData!![index].extension!!,
                            downloads.downloadData!![index].url!!

                        )
                    )
                }

                // The listener keeps page one's downloads object, so downloadsTotal is always read
                // from the first response.
                downloadableList.setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    }

                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            try {
                                // With 5 rows and downloadsTotal 12, idling at position 4 loads
                                // page 2. After pages 2 and 3 bring 5 and 2 rows, loadedCount is
                                // 12 and no further page is asked for. A total that does not parse
                                // as a number is logged and loads nothing.
                                if (view.lastVisiblePosition == loadedCount - 1 && loadedCount < downloads.downloadsTotal.toString().toInt() && !isLoading) {
                                    mBinding.loadMoreProgress.visibility = View.VISIBLE
                                    isLoading = true
                                    // Start fetching the next page
                                    currentPage++
                                    fetchPage()
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }
                })



                // The adapter is created only here, so appendDownloads has something to add to
                // only after page one had rows.
                adapter = DownloadAdapter(this, mDownloadProductInfo)
                downloadableList.adapter = adapter
            } else {
                mBinding.errorTv.text = downloads?.message ?: getString(R.string.something_went_wrong)
                mBinding.errorTv.visibility = View.VISIBLE
            }
            mBinding.mydownloadsprogress.visibility = View.GONE
            mBinding.mydownloadsContainer.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun checkStoragePermission(): Boolean {
        // Runtime permission checks exist only from API 23. Below that, the manifest grant is
        // enough; from API 29 the download manager writes to Downloads without it.
        if (Build.VERSION.SDK_INT in 23..28) {
            return if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                true
            } else {
                // Request code 1 tags this request for the permission result. The method returns
                // false at once, without waiting for the user's answer.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                false
            }
        } else { //permission is granted on install below sdk 23 and not needed from sdk 29
            return true
        }
    }

    /**
     * Sends currentPage, pageSize and the stored customer data. Every outcome goes to
     * showDownloads, and a network failure arrives there as null.
     */
    private fun fetchFirstPage(){
        ApiInterfaceBuilder.builder()
            .contextHolder(ContextHolder(this@MyDownloadsActivity))
            .apiFactory(ApiFactory())
            .build()
            .apiInterface?.getDownloadInfo(currentPage.toString(), pageSize.toString(), AppSharedPreference.getString(this@MyDownloadsActivity,AppConstants.customerDataKey))?.enqueue(object:
            Callback<DownloadsModel>{
            override fun onResponse(call: Call<DownloadsModel>, response: Response<DownloadsModel>) {
                // Fault and error bodies show their message as an empty list does.
                if (response.body()?.fault == 1) {
                    showDownloads(response.body())
                } else if(response.body()?.error == 1){
                    showDownloads(response.body())
                }else {
                    // Only a response without a fault or error flag clears errorTv first;
                    // showDownloads shows it again if that page has no rows.
                    mBinding.errorTv.visibility=View.GONE
                    showDownloads(response.body())
                }
            }

            override fun onFailure(call: Call<DownloadsModel>, t: Throwable) {
                t.printStackTrace()
                showDownloads(null)
            }

        })
    }

    /**
     * Adds a later page to the existing adapter. It runs for every outcome of fetchPage, so the
     * load-more bar is hidden on every outcome and isLoading is cleared on every path that returns
     * without an exception.
     */
    fun appendDownloads(downloads: DownloadsModel?){
        mBinding.loadMoreProgress.visibility = View.GONE
        mDownloadProductInfo = mutableListOf()
        // A failed page, or one without downloadData, ends the wait and is asked for again on the
        // next scroll.
        if (downloads?.downloadData == null) {
            // Undoes the scroll listener's increment, so the next idle scroll at the end retries
            // the same page.
            currentPage--
            isLoading = false
            return
        }
        // A present but empty list adds nothing yet leaves currentPage advanced.
        loadedCount += downloads?.downloadData?.size!!
        for (index in 0..<downloads.downloadData!!.size) {
            mDownloadProductInfo.add(
                DownloadableProductInfo(
                    downloads.downloadData!![index].orderId!!,
                    downloads.downloadData!![index].dateAdded!!,
                    downloads.downloadData!![index].name!!,
                    downloads.downloadData!![index].size!!,
                    downloads.downloadData!![index].extension!!,
                    downloads.downloadData!![index].url!!

                )
            )
        }
        // ArrayAdapter.addAll appends to the list the adapter was built with and refreshes the
        // ListView.
        adapter?.addAll(mDownloadProductInfo)
        isLoading = false
    }
}
