/*
 * Shows a paged list of reviews for the item whose id and title come in the launching intent.
 * onCreate binds the layout and toolbar, then fetchReviews asks for page 1; a non-empty successful
 * reply records the server total and builds the list. setupRecyclerView attaches a scroll listener
 * that moves pageNumber forward and calls appendReviews, which adds each further page to the same
 * adapter. totalCount, loadCount, isLoading and pageNumber are shared between the network
 * callbacks and the scroll listener, and they decide when another page is requested.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.adapter.ReviewAdapter
import lorvilia.opencart.mobikul.binding.ActivityReviewListBinding
import lorvilia.opencart.mobikul.helper.setLinearLayout
import lorvilia.opencart.mobikul.model.reviewlistmodel.Review
import lorvilia.opencart.mobikul.model.reviewlistmodel.ReviewList as ReviewListModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper

class ReviewList : AppCompatActivity() {
    /**
     * Assigned only in setupRecyclerView; the private setter keeps it read-only from outside, and
     * appendReviews reaches it through a safe call.
     */
    var adapter: ReviewAdapter? = null
        private set
    private lateinit var mBinding: ActivityReviewListBinding

    /**
     * totalCount is the server total taken from the first page, loadCount the number of reviews
     * received so far; paging continues while loadCount is below totalCount.
     */
    var totalCount = 0
    var loadCount = 0
    /**
     * Set true by the scroll listener before a page request and set false again only when
     * appendReviews gets a non-empty page, so at most one request starts at a time.
     */
    var isLoading = false

    /**
     * Page index sent with every request, starting at 1; with pageSize 10, page 3 asks for reviews
     * 21 to 30.
     */
    var pageNumber = 1
    private val pageSize = 10


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_review__list)

        // Set up the toolbar
        val toolbar = mBinding.toolbarLayout!!.findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        (mBinding.toolbarLayout?.findViewById<View>(R.id.title) as TextView).setText(intent.getStringExtra("title"))

        // Fetch reviews
        fetchReviews()
    }

    /**
     * Loads the first page and builds the list; the wait dialog shown before the call is dismissed
     * in both callbacks.
     */
    private fun fetchReviews() {
        val callback = object : Callback<ReviewListModel> {
            override fun onResponse(
                call: Call<ReviewListModel>?,
                response: Response<ReviewListModel>?
            ) {
                DialogHelper.dismiss()
                // Any error value other than 1 counts as success; an empty review list leaves the
                // screen with no list and no scroll paging.
                if (response?.body()?.error != 1) {
                    val reviews = response?.body()?.reviews
                    if (reviews!!.isNotEmpty()) {
                        // For example, total "23" with 10 reviews on page 1 gives totalCount 23
                        // and loadCount 10.
                        totalCount = response!!.body()!!.total!!.toInt()
                        loadCount = reviews.size
                        setupRecyclerView(reviews)
                    }
                }
            }

            override fun onFailure(call: Call<ReviewListModel>?, error: Throwable?) {
                DialogHelper.dismiss()
            }
        }
        DialogHelper.getInstance().showWaitDialog(this)
        RetrofitCallback.getReviewList(this, intent.getStringExtra("id")!!, pageNumber.toString(), pageSize.toString(), RetrofitCustomCallback(callback, this))
    }

    /**
     * Repeats the request with the pageNumber the scroll listener has already increased, and
     * appends the result instead of replacing the adapter.
     */
    private fun appendReviews() {
        val callback = object : Callback<ReviewListModel> {
            override fun onResponse(
                call: Call<ReviewListModel>?,
                response: Response<ReviewListModel>?
            ) {
                DialogHelper.dismiss()
                if (response?.body()?.error != 1) {
                    val reviews = response?.body()?.reviews
                    if (reviews!!.isNotEmpty()) {
                        // After two full pages loadCount is 20; with totalCount 23 one more page
                        // is still allowed.
                        loadCount += reviews.size
                        adapter?.addReviews(reviews)
                        isLoading = false
                    }
                }
            }

            override fun onFailure(call: Call<ReviewListModel>?, error: Throwable?) {
                DialogHelper.dismiss()
            }
        }
        DialogHelper.getInstance().showWaitDialog(this)
        RetrofitCallback.getReviewList(this, intent.getStringExtra("id")!!, pageNumber.toString(), pageSize.toString(), RetrofitCustomCallback(callback, this))
    }

    private fun setupRecyclerView(reviewList: ArrayList<Review>) {
        adapter = ReviewAdapter(this, reviewList)
        mBinding.recyclerview.adapter = adapter
        mBinding.recyclerview.setLinearLayout(this, LinearLayoutManager.VERTICAL)

        // Add scroll listener to load more reviews when reaching the bottom
        mBinding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // Check if we're at the bottom of the list and need to load more
                if (lastVisibleItem == loadCount - 1 && loadCount < totalCount && !isLoading) {
                    // Incremented before appendReviews because that request reads pageNumber.
                    pageNumber++
                    isLoading = true
                    // Fetch more reviews
                    appendReviews()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed() // For back button
        }
        // The home arrow triggers back navigation, and the item is then still handed to the
        // superclass.
        return super.onOptionsItemSelected(item)
    }
}
