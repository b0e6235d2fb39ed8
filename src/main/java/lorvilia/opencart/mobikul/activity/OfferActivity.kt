package lorvilia.opencart.mobikul.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.ArrayConsumer
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.OfferResponse
import lorvilia.opencart.mobikul.adapter.ProductGridAdapter
import lorvilia.opencart.mobikul.adapter.SortAdapter
import lorvilia.opencart.mobikul.listener.Clearable
import lorvilia.opencart.mobikul.binding.FragmentOffersBinding
import lorvilia.opencart.mobikul.binding.SortSheetBinding
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.model.productcategory.Sort
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.actions.BeautyColorPresenter

/**
 * Shows offer products page by page in a two-column grid. It also acts as the ArrayConsumer that
 * receives sort choices from the sort sheet.
 */
class OfferActivity : BaseActivity(), ArrayConsumer, Clearable {
    private lateinit var sortDialog: BottomSheetDialog
    private lateinit var binding: SortSheetBinding
    private var sortListener: ArrayConsumer? = null
    var response: OfferResponse? = null
    private var sortRecycler: RecyclerView? = null
    // Binding for the main layout
    lateinit var offerBinding: FragmentOffersBinding
        private set

    // Adapters
    var productAdapter: ProductGridAdapter? = null
    /**
     * Number of items currently in products. The scroll check compares it against productTotal,
     * which is replaced by the server total on every successful response.
     */
    private var loadedCount = 0
    private var page = 1
    private var pageSize = 10
    private var productTotal = 10
    private var loading = false // Tracks if data is currently being loaded
    // Presenter for offers
    private var offerAdapter: BeautyColorPresenter? = null

    // Toolbar
    private var toolbar: Toolbar? = null

    // List to hold product items
    val products = ArrayList<ProductItem>()
    var sortParams =
        arrayOf<String?>("", "", "")
        private set

    // Scroll listener for pagination
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The grid cast is tried first. If the layout manager is not a GridLayoutManager, the
            // ClassCastException falls through to the LinearLayoutManager cast.
            var visibleItemPosition = 0
            try {
                visibleItemPosition =
                    (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            } catch (e: Exception) {
                visibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }

            try {

                // Check if the last item is visible and there is more data to load
                if (visibleItemPosition == loadedCount - 1 && loadedCount < productTotal && !loading) {
                    offerBinding.progressBar.visibility = View.VISIBLE
                    // Set before the request so further scroll events cannot start a second
                    // request for the same page.
                    loading = true
                    // The page is incremented first because loadProducts reads page when it builds
                    // the request.
                    page++
                    loadProducts() // Load more products
                }

            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    private fun onExploreClick(view: View) {
        // Explore opens only when the adapter exists and has at least one item.
        productAdapter?.toProductCategoryList()?.let {
            if (it.isNotEmpty()) {
                val launcher = Intent(this, ExploreProductActivity::class.java)
                launcher.putExtra("position", 0)
                launcher.putExtra("exploreProducts", productAdapter!!.toProductCategoryList())
                startActivity(launcher)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        }
    }

    private fun onSortClick(view: View) {
        showSortDialog()
    }


    fun loadProducts() {
        val callback = object : Callback<OfferResponse?> {
            override fun onResponse(
                call: Call<OfferResponse?>,
                response: Response<OfferResponse?>
            ) {
                // Cleared on every response, including error responses, so scrolling can trigger
                // another request.
                loading = false
                // The body is asserted non-null, so an empty response body throws here.
                if (response.body()!!.error == 0) {
                    offerBinding.progressBar.visibility = View.GONE

                    if (DialogHelper.dialog != null) {
                        DialogHelper.dismiss()
                    }

                    // Kept so showSortDialog can build its options from the last response.
                    this@OfferActivity.response = response.body()


                    // Process sorts if available
                    if (this@OfferActivity.response!!.sorts != null && !this@OfferActivity.response!!.sorts!!
                            .isEmpty()
                    ) {
                        val sorts = ArrayList<Sort>()
                        if (this@OfferActivity.response!!.sorts != null && !this@OfferActivity.response!!.sorts!!
                                .isEmpty()
                        ) {
                            this@OfferActivity.response!!.sorts?.iterator()
                                ?.forEach {
                                    println(" Value === ${it.value} ${it.order}")
                                    sorts.add(it)
                                }
                        }

                        if (sorts.size > 0) {
                            offerAdapter!!.setSorts(sorts)
                        }
                    }

                    // Process products if available
                    if (this@OfferActivity.response!!.latestProducts != null && !this@OfferActivity.response!!.latestProducts!!
                            .isEmpty()
                    ) {
                        this@OfferActivity.response!!.latestProducts?.iterator()
                            ?.forEach {
                                // Items are appended to the shared list, not replaced, so pages
                                // accumulate. accept clears the list before a new sort. The price,
                                // name, productId, special, formattedSpecial and promotional
                                // fields are asserted non-null.
                                products.add(
                                    ProductItem(
                                        it.thumb,
                                        it.price!!,
                                        it.name!!,
                                        it.productId!!,
                                        it.special!!.toString(),
                                        it.formattedSpecial!!,
                                        (it.isHasOption),
                                        (it.isWishlistStatus),
                                        it.dominant_color,
                                        it.isAR,
                                        it.percentage,
                                        (it.isCart),
                                        it.quantity,
                                        it.promotional!!
                                    )
                                )
                            }


                        if (products != null) {
                            loadedCount = products.size
                            productTotal = this@OfferActivity.response!!.productTotal
                            // The adapter is created once around the products list. Later pages
                            // mutate that same list and only notify.
                            if (productAdapter == null) {
                                productAdapter =
                                    ProductGridAdapter(this@OfferActivity, products, 3)
                                offerBinding.productsRecycler.adapter = productAdapter
                            } else {
                                productAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<OfferResponse?>, t: Throwable) {
                t.printStackTrace()
                // The wait ends, and a failed next page is asked for again on the next scroll.
                loading = false
                if (page > 1) page--
                offerBinding.progressBar.visibility = View.GONE
                if (DialogHelper.dialog != null) {
                    DialogHelper.dismiss()
                }
            }
        }
        // Only sortParams[0] and sortParams[1] are sent. A missing "type" extra is sent as the
        // text "null" by toString.
        RetrofitCallback.getSpecailProduct(
            this,
            "",
            page.toString(),
            "",
            pageSize.toString(),
            sortParams[0]!!,
            sortParams[1]!!,
            "",
            getIntent().getStringExtra("type").toString(),
            RetrofitCustomCallback(callback, this)
        )
        // The blocking wait dialog appears for the first load and after a sort change. During
        // paging, loading is already true and the progress bar is shown instead.
        if (!loading)
            DialogHelper().showWaitDialog(this)
    }

    /**
     * Rebuilds the bottom sheet on every call. Before the first response arrives, or when it
     * carried no sorts, the sheet opens with no options.
     */
    fun showSortDialog() {
        Log.e("hjjjjj", (response == null).toString())
        // Inflate the bottom sheet layout

        binding = SortSheetBinding.inflate(LayoutInflater.from(this))

        // Initialize the BottomSheetDialog
        sortDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        sortDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Set the content view of the dialog to the inflated layout
        sortDialog.setContentView(binding.root)

        // Set up the RecyclerView with a LinearLayoutManager
        sortRecycler = binding.recycler
        sortRecycler?.layoutManager = LinearLayoutManager(this)

        // Prepare the data for the RecyclerView
        if (response?.sorts != null) {
            Log.e("hjjjjj", response!!.sorts!!.size.toString())
            val v = ArrayList<Sort>()
            for (i in 0..<response!!.sorts!!.size) {
                response!!.sorts?.get(i)?.let {
                    v.add(it)
                }
            }

            // Set the adapter for the RecyclerView with the prepared data list
            sortRecycler!!.adapter = sortListener?.let {
                SortAdapter(
                    this,
                    v,
                    it,
                    sortDialog,
                    sortParams
                )
            }!!
        }

        // Show the bottom sheet dialog
        sortDialog.show()
    }

    fun setSortListener(sortByData: ArrayConsumer) {
        sortListener = sortByData
    }

    /**
     * A new sort restarts paging at page 1 with an empty list, so results for the old order are
     * not mixed in; no next page is asked for until the new first page arrives.
     */
    override fun accept(data: Array<String>) {
        page = 1
        loadedCount = 0
        sortParams = data as Array<String?>
        offerAdapter?.updateCheckedSorts(sortParams) // Update the checked sort items
        products.clear() // Clear existing products to update with the new sort
        productAdapter?.notifyDataSetChanged()
        loadProducts() // Load products based on the new sort
        loading = true

    }

    // Lifecycle method for creating the activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout using data binding
        offerBinding = DataBindingUtil.setContentView(this, R.layout.fragment_offers)

        // Set up the toolbar
        toolbar = offerBinding.toolbarLayout?.findViewById(R.id.toolbar)
        var title = getString(R.string.offers)
        // A "title" extra overrides the default offers title.
        if (intent.hasExtra("title"))
            title = intent.getStringExtra("title")!!
        setupToolbar(this, toolbar, title, true)

        // Set the presenter (ViewModel) for the binding
        offerBinding.presenter = BeautyColorPresenter(this, this)

        // The binding's presenter also receives sort options and checked-sort updates.
        offerAdapter = offerBinding.presenter
        offerAdapter?.setActivity(this)

        // Initialize the checked sort items
        offerAdapter?.updateCheckedSorts(sortParams)


        // Set up RecyclerView for products
        offerBinding.productsRecycler.isNestedScrollingEnabled = false
        // The listener works with the grid set next. Pagination depends on it reporting the last
        // visible position.
        offerBinding.productsRecycler.addOnScrollListener(scrollListener)
        offerBinding.productsRecycler.layoutManager = GridLayoutManager(this, 2)

        // Load products and set sort listener
        loadProducts()
        // loadProducts is asynchronous, so the listener is in place before any response or sort
        // sheet uses it.
        setSortListener(this@OfferActivity)


        offerBinding.exploreButton.setOnClickListener(View.OnClickListener {
            onExploreClick(it)
        })


        offerBinding?.sortLayout?.setOnClickListener(View.OnClickListener {
            onSortClick(it)
        })
    }

    override fun onResume() {
        super.onResume()
    }

}
