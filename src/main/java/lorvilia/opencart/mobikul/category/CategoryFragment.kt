/*
 * Shows the products of one category as a paged list. On creation it reads the category id from
 * the arguments, checks connectivity, and then does one of two things: it requests the first page
 * through RetrofitCallback.productCategoryCall, or, when offline, it restores the last stored
 * response from CartDatabase. categoryCallback turns a full response into a new CategoryAdapter
 * and stores its JSON. A scroll listener then fetches later pages through loadMoreCallback, using
 * pageNumber, productCount and totalProducts to decide when to ask. Sort choices arrive through
 * accept, and filter choices are held in CategoryActivity.selectedFilters; both restart paging at
 * page 1. The grid or list choice lives in the "categoryView" preferences and is read whenever a
 * layout manager is built.
 */
package lorvilia.opencart.mobikul.category

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.marvel.orobaCenter.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.ArrayConsumer
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.CategoryAdapter
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.ProductItem
import lorvilia.opencart.mobikul.activity.ExploreProductActivity
import lorvilia.opencart.mobikul.adapter.SortAdapter
import lorvilia.opencart.mobikul.binding.FragmentCategoryBinding
import lorvilia.opencart.mobikul.binding.FilterBinding
import lorvilia.opencart.mobikul.binding.SortSheetBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.model.productcategory.FilterGroup
import lorvilia.opencart.mobikul.model.productcategory.Product
import lorvilia.opencart.mobikul.model.productcategory.ProductCategory
import lorvilia.opencart.mobikul.model.productcategory.Sort
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.storage.database.CartDatabase

/**
 * Implements ArrayConsumer so the sort sheet can hand its choice back through accept. onCreateView
 * registers this fragment as sortListener for that purpose.
 */
open class CategoryFragment : Fragment(), ArrayConsumer {

    /**
     * Builds a fragment whose arguments carry the category id under "CATEGORY_ID", the same key
     * that onCreate and onActivityCreated read back.
     */
    companion object Factory {
        @SuppressLint("SyntheticAccessor")
        fun newInstance(catId: String): CategoryFragment {
            return CategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "CATEGORY_ID",
                        catId
                    )
                }
            }
        }
    }


    /**
     * Inflated in onCreateView; being lateinit, any access before that throws.
     */
    lateinit var mBinding: FragmentCategoryBinding


    /**
     * The sort sheet state below is rebuilt from scratch on every onClickSortBy call.
     */
    private var sortBinding: SortSheetBinding? = null
    private var sortDialog: BottomSheetDialog? = null
    private var sortRecycler: RecyclerView? = null
    private var sortListener: ArrayConsumer? = null

    private var categoryId: String? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: CategoryAdapter? = null
    private var drawerLayout: DrawerLayout? = null
    private var preferences: SharedPreferences? = null
    /**
     * Built by createCategoryCallback before the first request. It receives the first page and
     * every page-1 reload caused by sorting or filtering.
     */
    private var categoryCallback: Callback<ProductCategory>? = null
    /**
     * The last full response, taken from the network or from the cache. openFilters reads its
     * filter groups and onClickSortBy reads its sorts, so both do nothing useful until it is set.
     */
    private var productCategory: ProductCategory? = null
    /**
     * Replaced by loadNextPage just before each next-page request, so every request is paired with
     * a fresh callback object.
     */
    private var loadMoreCallback: Callback<ProductCategory>? = null
    /**
     * True while a next-page request is in flight. The scroll listener checks it so that repeated
     * scroll events at the end of the list start only one request.
     */
    private var isLoading = false

    val viewCache: MutableMap<Int, View> = mutableMapOf()


    /**
     * Page size sent with every request. With 20, page 3 covers products 41 to 60.
     */
    private val pageLimit = "20"
    /**
     * 1-based page to request next. The scroll listener increments it, accept and applyFilters
     * reset it to 1, and a failed next-page load steps it back.
     */
    private var pageNumber = 1
    /**
     * The first two entries are passed as the sort arguments of sorted and filtered requests.
     * Three empty strings mean no sort choice has been made yet.
     */
    private var requestParams: Array<String> = arrayOf("", "", "")

    /**
     * Parsed from categoryData.productTotal in renderCategory. It is the upper bound that stops
     * paging.
     */
    private var totalProducts = 0

    /**
     * Stores the JSON of each rendered response under the category id so loadCategoryData can show
     * it offline. Closed in onDestroy.
     */
    private var cacheHelper: CartDatabase? = null
    private var selectedFilterIds: HashSet<String>? = null


    /**
     * Reads the same argument as onCreate. getString returns null when the key is absent, which
     * leaves categoryId null and makes loadCategoryData and the scroll listener skip their
     * requests.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            try {
                categoryId = it.getString("CATEGORY_ID")
                print(" category ${categoryId}")
            } catch (e: Throwable) {
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            try {
                categoryId = it.getString("CATEGORY_ID")
                print(" category ${categoryId}")
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * The order matters here. preferences must be set before it is read at 151, and
     * createCategoryCallback must run before loadCategoryData, because each request wraps
     * categoryCallback. The host must be a CategoryActivity, since the plain cast throws
     * otherwise.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCategoryBinding.inflate(inflater, container, false)

        // Initialize cacheHelper
        cacheHelper = CartDatabase(activity!!)

        // Initialize selectedFilterIds
        selectedFilterIds = hashSetOf()

        (activity as CategoryActivity).apply {
            this@CategoryFragment.recyclerView = this@CategoryFragment.mBinding.productRecycler

            this@CategoryFragment.preferences = getSharedPreferences("categoryView", Context.MODE_PRIVATE)
        }
        createCategoryCallback()
        // Grid mode uses two columns. The same preference is read again in categoryCallback and
        // the scroll listener so all three agree on the manager type.
        layoutManager = if (preferences!!.getBoolean("isGridView", false)) {
            GridLayoutManager(activity, 2)
        } else {
            LinearLayoutManager(activity)
        }

        recyclerView!!.layoutManager = layoutManager




        cacheHelper = CartDatabase(activity!!)


        // Registers this fragment so the SortAdapter built in onClickSortBy delivers sort choices
        // to accept.
        setSortListener(this)
        // Starts the first load only after the recycler has its layout manager and the callback
        // exists.
        loadCategoryData()
        mBinding.sortButton.setOnClickListener(this::onSortButtonClick)
        this.mBinding.viewToggleIcon.setOnClickListener(this::onViewToggleClick)
        this.mBinding.filterButton.setOnClickListener(this::onFilterButtonClick)

        val drawable: Drawable?

        if (preferences!!.getBoolean("isGridView", false)) {
            layoutManager = GridLayoutManager(activity, 2)
            drawable = AppCompatResources.getDrawable(activity!!, R.drawable.ic_vertical_show_sort)
            mBinding.viewToggleIcon.setImageDrawable(drawable)
        } else {
            layoutManager = LinearLayoutManager(activity!!)
            drawable = AppCompatResources.getDrawable(activity!!, R.drawable.ic_sort_)
            mBinding.viewToggleIcon.setImageDrawable(drawable)
        }

        this.mBinding.exploreButton.setOnClickListener(this::onExploreClick)
        return mBinding.root
    }


    /**
     * Runs after onDestroyView, so the database stays open for any render that happens while the
     * view exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        cacheHelper?.close()
    }

    /**
     * Empties the cached views and the local filter set when the view goes.
     * CategoryActivity.selectedFilters is left as it is.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        selectedFilterIds?.clear()
        clearViewCache()
    }


    private var isOnline = false

    /**
     * Sets isOnline to true only when an active network exists and reports itself both connected
     * and available; otherwise it sets it to false. loadCategoryData reads the flag right after
     * calling this.
     */
    open fun checkNetwork() {
        (activity as CategoryActivity).apply {
            val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            this@CategoryFragment.isOnline =
                activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
        }
    }


    /**
     * Does nothing until productCategory has been loaded. It opens the filter dialog when the
     * response has at least one filter group; a null or empty group list shows an error dialog
     * instead.
     */
    fun openFilters() {
        productCategory?.also {
            if (it.moduleData!!.filterGroups != null &&
                it.moduleData!!.filterGroups!!.size != 0
            ) {

                showFilterDialog(productCategory!!.moduleData!!.filterGroups!!)

            } else {
                ErrorDialog().showError(
                    context!!, context!!.resources.getString(R.string.filter_options_are_not_available)
                )
            }
        }
    }


    /**
     * Decides the new mode from the view type the adapter reports for item 0. Type 0 applies the
     * linear manager and the list view type. Anything else, including having no adapter yet,
     * applies the two-column grid. The choice is saved to "categoryView" so later loads build the
     * same manager.
     */
    fun toggleViewMode() {
        val isListView =
            mBinding.productRecycler?.adapter != null && mBinding.productRecycler.adapter?.getItemViewType(0) == 0
        if (isListView) {
            mBinding.productRecycler?.apply {
                layoutManager = LinearLayoutManager(activity!!)
            }
            adapter?.setViewType(CategoryAdapter.getListViewType())
            val drawable: Drawable? = AppCompatResources.getDrawable(activity!!, R.drawable.ic_sort_)
            mBinding.viewToggleIcon.setImageDrawable(drawable)
            requireActivity().getSharedPreferences("categoryView", Context.MODE_PRIVATE).edit()
                .putBoolean("isGridView", false)
                .apply()

        } else {
            mBinding.productRecycler?.apply {
                layoutManager = GridLayoutManager(activity!!, 2)
            }
            val drawable: Drawable? = AppCompatResources.getDrawable(activity!!, R.drawable.ic_vertical_show_sort)

            adapter?.setViewType(CategoryAdapter.getGridViewType())
            mBinding.viewToggleIcon.setImageDrawable(drawable)
            activity!!.getSharedPreferences("categoryView", Context.MODE_PRIVATE).edit()
                .putBoolean("isGridView", true)
                .apply()
        }

    }


    /**
     * Maps each Product to a ProductItem, one for one, in order; an empty list gives an empty
     * result. Several fields are fixed texts rather than product data. rating, hasOption,
     * quantity, promotional and special use !!, so a product missing any of them throws, while a
     * null wishlist_status becomes false. getString needs the fragment to be attached to a
     * context.
     */
    fun toProductItems(products: List<Product>): MutableList<ProductItem> {
        val productItems = mutableListOf<ProductItem>()
        for (i in 0 until products.size) {
            val saleLabel = getString(R.string.sale)
            val title = products[i].name
            val imageUrl = products[i].thumb
            val price = products[i].price
            val shortDescription = products[i].description
            val reviews = products[i].rating!!
            val addToCartLabel = getString(R.string.add_to_cart)
            val addToWishlistLabel = getString(R.string.add_to_wishlist)
            val discountLabel = "Discount"
            val ratingSum = "0"
            val stars = "0"
            val ratingCount = "3"
            val discountAmount = products[i].special
            val specialPrice = "0"
            val brand = "Model"
            val entityId = products[i].productId
            val hasOptions = products[i].hasOption!!
            val isInWishlist = products[i].wishlist_status ?: false
            val stockMessage = "instock"
            val formattedSpecial = products[i].formattedSpecial
            val dominantColor = products[i].dominantColor
            val ar = products[i].ar
            val percentage = products[i].percentage
            val isCart = products[i].isCart
            val orderQuantity = products[i].quantity!!
            val promotionalLabel = products[i].promotional!!
            val specialPriceValue = products[i].special!!
            productItems.add(
                ProductItem(
                    title = title,
                    imageUrl = imageUrl,
                    price = price,
                    shortDescription = shortDescription,
                    reviews = reviews,
                    addToCartLabel = addToCartLabel,
                    addToWishlistLabel = addToWishlistLabel,
                    discountLabel = discountLabel,
                    ratingSum = ratingSum,
                    stars = stars,
                    ratingCount = ratingCount,
                    discountAmount = discountAmount,
                    specialPrice = specialPrice,
                    brand = brand,
                    entityId = entityId,
                    hasOptions = hasOptions,
                    isInWishlist = isInWishlist,
                    stockMessage = stockMessage,
                    formattedSpecial = formattedSpecial,
                    dominantColor = dominantColor,
                    ar = ar,
                    percentage = percentage,
                    isCart = isCart,
                    quantity = orderQuantity,
                    promotional = promotionalLabel,
                    special = specialPriceValue
                )
            )

        }
        return productItems
    }

    /**
     * Products loaded so far across all pages. The scroll listener compares it with the last
     * visible position and with totalProducts.
     */
    private var productCount = 0

    fun setProductCount(productCount: Int) {
        this.productCount = productCount
    }

    protected fun setPageNumber(pageNumber: Int) {
        this.pageNumber = pageNumber
    }


    fun clearViewCache() {
        viewCache.clear()
    }


    fun setSortListener(sortByData: ArrayConsumer) {
        sortListener = sortByData
    }

    /**
     * Keeps the given array itself rather than a copy, so later changes to that array show up in
     * the next request.
     */
    fun setRequestParams(sortData: Array<String>) {
        this.requestParams = sortData
    }


    /**
     * Called by the sort sheet with the chosen sort. It restarts paging: pageNumber goes back to 1
     * and productCount to 0, and page 1 is requested with the new sort and the current filter ids.
     * Because categoryCallback renders a new adapter, a list scrolled to page 3 is replaced by the
     * first 20 sorted products.
     */
    override fun accept(data: Array<String>) {


        setRequestParams(data)
        pageNumber = 1
        productCount = 0
        requestParams = data

        setRequestParams(data)
        // Stays visible until categoryCallback hides it on success, server error or failure.
        mBinding.progressBar.visibility = View.VISIBLE
        RetrofitCallback.productCategoryCall(
            activity!!, categoryId!!, pageNumber.toString(),
            AppUtils.instance.getScreenWidthText().toString(), pageLimit, requestParams[0], requestParams[1], buildSelectedFilterIds(),
            RetrofitCustomCallback(categoryCallback, activity!!)
        )

    }


    fun getLoadedCount(): Int {
        return productCount
    }

    protected fun getPageNumber(): Int {
        return pageNumber
    }

    fun getTotalProducts(): Int {
        return totalProducts
    }

    fun getRequestParams(): Array<String> {
        return requestParams
    }


    fun getAdapter(): CategoryAdapter? {
        return adapter
    }


    fun setCategory(productCategory: ProductCategory) {
        this.productCategory = productCategory
    }


    /**
     * Builds the callback shared by the first load, sorting and filtering. An error value of 1 in
     * the body hides the list and shows the server's message. Any other body becomes
     * productCategory and is rendered after the layout manager is rebuilt from the stored mode.
     */
    private fun createCategoryCallback() {


        setRequestParams(requestParams)


        categoryCallback = object : Callback<ProductCategory> {
            override fun onResponse(
                call: Call<ProductCategory>,
                response: Response<ProductCategory>
            ) {


                // The body's error field signals a server-side failure. The text shown to the user
                // comes from the body's message field.
                if (response.body()!!.error == 1) {
                    mBinding.productRecycler.visibility = View.GONE
                    mBinding.progressBar.visibility = View.GONE
                    mBinding.messageText.text = response.body()?.message!!
                    mBinding.messageText.visibility = View.VISIBLE
                    mBinding.emptyLayout.visibility = View.VISIBLE

                } else {

                    productCategory = response.body()

                    mBinding.progressBar.visibility = View.GONE
                    mBinding.productRecycler.visibility = View.VISIBLE

                    // Rebuilt for each response so a reload uses the mode last saved by
                    // toggleViewMode.
                    layoutManager = if (preferences!!.getBoolean("isGridView", false)) {
                        GridLayoutManager(activity!!, 2)
                    } else {
                        LinearLayoutManager(activity!!)
                    }
                    recyclerView!!.layoutManager = layoutManager


                    // renderCategory replaces the adapter and resets nothing else. productCount is
                    // reset by the caller that started the request.
                    renderCategory(productCategory)
                }


            }

            // Unlike the error branch above, this also hides the host's progressView. The as? cast
            // leaves it untouched when the host is not a CategoryActivity.
            override fun onFailure(call: Call<ProductCategory>, t: Throwable) {
                t.printStackTrace()
                // As for an error answer: the waits end and the list gives way to the message.
                mBinding.productRecycler.visibility = View.GONE
                mBinding.progressBar.visibility = View.GONE
                (activity as? CategoryActivity)?.getActivityBinding()?.progressView?.visibility = View.GONE
                mBinding.messageText.text = getString(R.string.something_went_wrog)
                mBinding.messageText.visibility = View.VISIBLE
                mBinding.emptyLayout.visibility = View.VISIBLE
            }

        }
    }


    /**
     * Builds a plain dialog, fills it through populateFilters, and in CategoryActivity sizes it to
     * the screen width and the screen height minus 40 px. Checkbox changes write to
     * CategoryActivity.selectedFilters straight away. Closing without Apply therefore keeps the
     * new picks for the next request, but no request is sent until Apply.
     */
    private fun showFilterDialog(filterGroups: List<FilterGroup>) {
        // This cast requires the host to be either a CategoryActivity or a MainActivity.
        val activity = if (context is CategoryActivity) {
            context as CategoryActivity
        } else {
            (context as MainActivity)
        }
        val dialog = Dialog(context!!)
        val binding = FilterBinding.inflate(LayoutInflater.from(context))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!, R.color.white_transparent)))
        populateFilters(binding, filterGroups)
        if (context is CategoryActivity) {
            dialog.window!!.setLayout(
                AppUtils.instance.getScreenWidth(),
                AppUtils.instance.getScreenHeight() - 40
            )
        }

        binding.closeButton.setOnClickListener { dismissDialog(dialog, binding.root) }
        binding.clearButton.setOnClickListener {
            if (context is CategoryActivity) {
                // Clears the shared selection only when it holds something, then rebuilds the
                // checkboxes, which all come up unchecked from the empty set.
                if (CategoryActivity.selectedFilters!!.size != 0) {
                    CategoryActivity.selectedFilters!!.clear()
                    populateFilters(binding, filterGroups)
                }
            }
        }
        // Only a CategoryActivity host reloads with the filters; the dialog closes either way.
        binding.applyButton.setOnClickListener {
            if (context is CategoryActivity) {
                applyFilters()
            }
            dialog.dismiss()
        }
        dialog.show()


    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Removes the old views first so repeated calls, such as after Clear, do not stack groups.
     * Each group becomes a bordered vertical block with a centred title, a 1 px separator and one
     * checkbox per filter, tagged with its filterId. Margins and paddings are raw pixel values.
     */
    private fun populateFilters(filterBinding: FilterBinding, filterGroups: List<FilterGroup>) {
        filterBinding.filterContainer.removeAllViews()
        for (i in filterGroups.indices) {
            val layout = LinearLayout(context!!)
            layout.orientation = LinearLayout.VERTICAL
            layout.background = ContextCompat.getDrawable(context!!, R.drawable.border)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(10, 10, 10, 10)
            layout.layoutParams = params

            val title = TextView(context!!)
            title.textSize = 16f
            title.setTextColor(ContextCompat.getColor(context!!, R.color.black))
            title.setBackgroundColor(ContextCompat.getColor(context!!, R.color.light_border_color))
            title.setPadding(10, 10, 10, 10)
            title.textAlignment = View.TEXT_ALIGNMENT_CENTER
            title.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layout.addView(title)

            val separator = View(context!!)
            separator.setBackgroundColor(ContextCompat.getColor(context!!, R.color.light_gray_color1))
            separator.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
            )
            layout.addView(separator)

            for (j in filterGroups[i].filter!!.indices) {
                val checkBox = CheckBox(context!!)
                checkBox.textSize = 14f
                checkBox.setTextColor(ContextCompat.getColor(context!!, R.color.gray))
                if (context!! is CategoryActivity) {
                    // The checked state is restored before the listener is attached at 543, so
                    // restoring it does not fire onFilterCheckChanged.
                    if (CategoryActivity.selectedFilters?.contains(filterGroups[i].filter!![j].filterId)!!) {
                        checkBox.isChecked = true
                    }
                }
                // onFilterCheckChanged reads this tag back as the id to add or remove.
                checkBox.tag = filterGroups[i].filter!![j].filterId
                checkBox.setPadding(10, 10, 10, 10)
                println(" Filter Name === " + filterGroups[i].filter!![j].name)
                checkBox.text = filterGroups[i].filter!![j].name
                layout.addView(checkBox)
                checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    onFilterCheckChanged(checkBox, buttonView, isChecked)
                }
            }

            title.text = filterGroups[i].name
            filterBinding.filterContainer.addView(layout)
        }
    }

    /**
     * Adds the checkbox's tag to CategoryActivity.selectedFilters when checked and removes it when
     * unchecked. The change takes effect only when the host is a CategoryActivity.
     * buildSelectedFilterIds later joins these ids into the request.
     */
    private fun onFilterCheckChanged(checkBox: CheckBox, compoundButton: CompoundButton?, isChecked: Boolean) {
        if (context is CategoryActivity) {
            if (checkBox.isChecked) {
                CategoryActivity.selectedFilters?.add(checkBox.tag.toString())
            } else if (!checkBox.isChecked) {
                CategoryActivity.selectedFilters?.remove(checkBox.tag.toString())
            }
        }
    }

    /**
     * Does nothing for null. It stores the response as JSON for offline use, parses the product
     * total, builds a new adapter from the products, and adds this response's product count to
     * productCount. It then shows either the empty message or the list, hides the host's
     * progressView, and attaches the adapter and the paging scroll listener. Example: a first page
     * of 20 products out of 45 leaves productCount at 20 and totalProducts at 45.
     */
    private fun renderCategory(category: ProductCategory?) {

        if (category != null) {

            // The key pairs "productCategory" with the category id. loadCategoryData reads it back
            // with the same pair.
            val json = GsonBuilder().create().toJson(category)
            cacheHelper!!.saveData(
                "productCategory",
                json, categoryId!! + ""
            )
            setCategory(category)


            setCategory(category)
            // Throws if productTotal is missing or not a whole number.
            totalProducts =
                Integer.parseInt(category.categoryData?.productTotal!!)


            val productItems =
                category.categoryData?.products?.let { toProductItems(it) }


            // The adapter is null when the response has no categoryData or no product list;
            // attaching a null adapter leaves the list empty.
            adapter = if (category.categoryData != null && productItems != null) {
                CategoryAdapter(
                    activity!!,
                    productItems
                )
            } else {
                null
            }

            // Adds rather than sets, so accept and applyFilters zero productCount before their
            // page-1 requests.
            productCount += category.categoryData?.products?.size!!

            if (category.categoryData != null && category.categoryData?.products?.size == 0) {
                mBinding.messageText.visibility = View.VISIBLE
                mBinding.emptyLayout.visibility = View.VISIBLE
            }


            // Zero products shows the empty layout; any other count hides it.
            if (category.categoryData?.products?.size == 0) {
                mBinding.messageText.visibility = View.VISIBLE
                mBinding.emptyLayout.visibility = View.VISIBLE
            } else {
                mBinding.messageText.visibility = View.GONE
                mBinding.emptyLayout.visibility = View.GONE
            }
            if (activity is CategoryActivity) {
                ((context as CategoryActivity).getActivityBinding()!!).progressView.visibility = View.GONE
            }
            recyclerView?.also {
                it.adapter = adapter
                it.addOnScrollListener(scrollListener)
            }
            drawerLayout?.visibility = View.VISIBLE

        }



    }


    /**
     * Hides the list and shows progress while page 1 is requested with the current sort and the
     * joined filter ids. categoryCallback then renders the result as a new list.
     */
    fun applyFilters() {
        // The filtered list starts again at page 1, counted from 0, as in accept.
        pageNumber = 1
        productCount = 0
        mBinding.progressBar.visibility = View.VISIBLE
        mBinding.productRecycler.visibility = View.GONE
        RetrofitCallback.productCategoryCall(
            activity!!, categoryId!!, getPageNumber().toString(),
            AppUtils.instance.getScreenWidthText(), pageLimit, requestParams[0], requestParams[1], buildSelectedFilterIds(),
            RetrofitCustomCallback(categoryCallback, activity!!)
        )
    }


    fun buildSelectedFilterIds(): String? {
        val stringBuilder = java.lang.StringBuilder()

        // An empty set gives null, so the request carries no filter ids. The ids are the ones
        // checked in the filter dialog, kept in CategoryActivity.selectedFilters.
        if (CategoryActivity.selectedFilters?.size == 0) {
            return null
        }

        val ids: Array<String> = CategoryActivity.selectedFilters?.toTypedArray()!!

        for (id in ids) {
            stringBuilder.append(id)
            stringBuilder.append(",")
        }

        // Drops the trailing comma. For ids "12" and "7" the builder holds "12,7," and the result
        // is "12,7". The order is whatever order the collection yields.
        return stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)

    }


    // Requests the next page once the list reaches the last loaded product
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Reads the last visible position from the manager type the preference names. If that cast
        // fails, the catch tries the other type.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val lastVisibleItemPosition = if (preferences!!.getBoolean("isGridView", false)) {
                try {
                    (recyclerView.layoutManager as GridLayoutManager?)!!.findLastVisibleItemPosition()
                } catch (e: Exception) {

                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                }
            } else {
                try {
                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                } catch (e: Exception) {
                    (recyclerView.layoutManager as GridLayoutManager?)!!.findLastVisibleItemPosition()
                }
            }

            try {
                // Asks for more only when the last loaded item is visible, not every product is
                // loaded, and no page is in flight. Example: with 20 of 45 loaded, position 19
                // triggers page 2. At 40 of 45, position 39 triggers page 3. At 45 the check fails
                // and paging stops.
                if (lastVisibleItemPosition == getLoadedCount() - 1 && getLoadedCount() < getTotalProducts() && !isLoading) {

                    mBinding.progressBar.visibility = View.VISIBLE


                    // loadNextPage must run before the request so the call at 694 is given the new
                    // loadMoreCallback. isLoading is set before any response can arrive.
                    loadNextPage()
                    isLoading = true
                    // Incremented before the request so the call asks for the following page.
                    pageNumber = pageNumber + 1

                    if (categoryId != null) {
                        RetrofitCallback
                            .productCategoryCall(
                                activity!!, categoryId!!, pageNumber.toString(),
                                AppUtils.instance.getScreenWidthText(), pageLimit, requestParams[0], requestParams[1], buildSelectedFilterIds(),
                                RetrofitCustomCallback(loadMoreCallback, activity!!)
                            )

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Builds the next-page callback. On success it adds the page's product count to
        // productCount (20 + 20 = 40), appends the converted items to the existing adapter,
        // refreshes it, and clears isLoading. This relies on renderCategory having created the
        // adapter first.
        private fun loadNextPage() {
            loadMoreCallback = object : Callback<ProductCategory> {
                override fun onResponse(
                    call: Call<ProductCategory>,
                    response: Response<ProductCategory>
                ) {
                    mBinding.progressBar.visibility = View.GONE
                    setProductCount(
                        getLoadedCount() +
                                response.body()!!.categoryData?.products?.size!!
                    )
                    getAdapter()!!.addItems(
                        toProductItems(
                            response.body()!!.categoryData?.products!!
                        )
                    )
                    getAdapter()!!.notifyDataSetChanged()
                    isLoading = false
                }

                override fun onFailure(call: Call<ProductCategory>, t: Throwable) {
                    t.printStackTrace()
                    mBinding.progressBar.visibility = View.GONE
                    mBinding.emptyLayout.visibility = View.VISIBLE
                    // The failed page is asked for again on the next scroll to the end.
                    pageNumber = pageNumber - 1
                    isLoading = false
                }
            }
        }
    }

    /**
     * Does nothing without a category id. Online, it requests pageNumber with empty sort values
     * and no filters. Offline, it reads the JSON stored by renderCategory under this category id,
     * parses it into ProductCategory and renders it. When nothing is stored, the host shows its
     * offline message.
     */
    fun loadCategoryData() {
        if (categoryId != null) {
            checkNetwork()
            if (isOnline) {
                mBinding.progressBar.visibility = View.VISIBLE
                RetrofitCallback
                    .productCategoryCall(
                        activity!!,
                        categoryId!!,
                        pageNumber.toString(),
                        AppUtils.instance.getScreenWidthText().toString(),
                        pageLimit, "", "", null,
                        RetrofitCustomCallback(categoryCallback, activity!!)
                    )

            } else {
                val cursor =
                    cacheHelper!!.loadData(
                        "productCategory", categoryId!! + ""
                    )
                // Only the first column of the first row is read. The cursor is closed before
                // parsing.
                if (cursor != null && cursor.count != 0) {
                    cursor.moveToFirst()
                    val json = cursor.getString(0)
                    cursor.close()
                    val gson = Gson()


                    val obj =
                        gson.fromJson(json, ProductCategory::class.java)
                    productCategory = obj
                    // Rendering the restored response also stores its JSON again under the same
                    // key.
                    renderCategory(productCategory)
                } else {
                    (activity as CategoryActivity).showOfflineMessage(activity!!)
                }
            }
        }

    }


    /**
     * Builds a new bottom sheet on each click. When a category is loaded and the host is a
     * CategoryActivity, it copies the non-null sorts into a list. A SortAdapter is then built from
     * that list with sortListener, the dialog and the current requestParams, so a pick reaches
     * accept. Without a loaded category, the sheet opens with no adapter.
     */
    fun onClickSortBy(view: View) {
        sortBinding = SortSheetBinding.inflate(LayoutInflater.from(activity!!))
        sortDialog = BottomSheetDialog(activity!!, R.style.BottomSheetDialogTheme)
        sortDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        sortDialog?.also { it.setContentView(sortBinding!!.root) }
        sortRecycler = sortBinding!!.sortRecyclerView
        sortRecycler?.layoutManager = LinearLayoutManager(activity!!)
        var sortAdapter: SortAdapter? = null

        if (productCategory != null)
            if (activity!! is CategoryActivity) {
                val sortList = ArrayList<Sort>()
                // For a list of size 0 the range 0..-1 is empty, so no sorts are copied.
                for (i in 0..(productCategory!!.categoryData?.sorts?.size!! - 1)) {
                    productCategory!!.categoryData?.sorts?.get(i)?.also { sort -> sortList.add(sort) }
                }
                if (sortListener != null) {
                    sortAdapter =
                        SortAdapter(
                            activity!!,
                            sortList,
                            sortListener!!,
                            sortDialog!!, getRequestParams()
                        )
                }
                sortRecycler!!.adapter = sortAdapter!!

            }
        sortDialog?.show()
    }


    /**
     * These handlers take a View so onCreateView can pass them as click-listener method
     * references.
     */
    private fun onSortButtonClick(view: View) {
        this.onClickSortBy(view)
    }

    private fun onViewToggleClick(view: View) {
        this.toggleViewMode()
    }

    private fun onFilterButtonClick(view: View) {
        this.openFilters()
    }

    /**
     * Opens ExploreProductActivity only when the adapter yields a non-empty list from
     * convertToProductCategories. It passes that list and a starting position of 0. Calling
     * overridePendingTransition right after startActivity applies the fade to that transition.
     */
    private fun onExploreClick(view: View) {

        if (adapter != null) {

            if (adapter?.convertToProductCategories()!!.isNotEmpty()) {
                val intent = Intent(activity, ExploreProductActivity::class.java)
                intent.putExtra("position", 0)
                intent.putExtra("exploreProducts", adapter!!.convertToProductCategories())
                startActivity(intent)


                requireActivity().overridePendingTransition(
                    R.anim.fadein,
                    R.anim.fadeout
                )


            }
        }


    }


}
