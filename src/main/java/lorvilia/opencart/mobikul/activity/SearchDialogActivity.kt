/*
 * Runs a search screen over the shop's catalogue. Typing in the text field w asks the server for
 * matching products and shows them in a drop-down whose entries open a product page. The keyboard
 * search action, a voice result or an incoming "search" extra stores the word in the recent-search
 * table and opens CategoryActivity with it. When the screen resumes, the list x is filled with
 * section headers, categories, recently viewed products, saved search words, up to four carousel
 * banners and the latest products, read from MainActivity.home_data and ProductRepository. If that
 * shared home data is still null, the homeDataRequest getter fetches it, stores it through
 * MainActivity.setHomeData and calls onResume again.
 */
package lorvilia.opencart.mobikul.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.CategoryName
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.adapter.AutoCompleteAdapter
import lorvilia.opencart.mobikul.adapter.SearchResultsAdapter
import lorvilia.opencart.mobikul.binding.SearchDialogBinding
import lorvilia.opencart.mobikul.helper.logDebug
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.image.BindingValueUtils
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.mlkit.CameraSearchActivity
import lorvilia.opencart.mobikul.model.RecentSearchModel
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.Product
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchDatum
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct
import lorvilia.opencart.mobikul.models.BannerItem
import lorvilia.opencart.mobikul.models.CategoryItem
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.qrScanner.QrScanner
import lorvilia.opencart.mobikul.roomdatabase.ProductEntity
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity

class SearchDialogActivity : BaseActivity() {
    /**
     * Set once in onCreate from the layout and null before that, so the getters and listeners that
     * unwrap it with !! only work after onCreate has run.
     */
    var binding: SearchDialogBinding? = null
        private set

    /**
     * Called on each text change and once from onCreate for an incoming search. The reply is
     * handed to showProductSuggestions with the same binding and query. Failures are dropped
     * silently, so the old suggestions remain.
     */
    private fun fetchSearchResults(search: String, context: Context, e: SearchDialogBinding) {
        logDebug(this, BindingValueUtils.toLogText(search))
        RetrofitCallback.searchProduct(context, search, RetrofitCustomCallback(object :
            Callback<SearchProduct?> {
            override fun onResponse(call: Call<SearchProduct?>, response: Response<SearchProduct?>) {
                // An empty `searchData` list matches neither branch, so the current suggestions
                // stay as they are; a null list or body reaches `showProductSuggestions` with flag
                // false, which also changes nothing.
                if (response.body()?.searchData == null) {
                    showProductSuggestions(context, response.body()?.searchData, e, false, search)
                } else if (response.body()!!.searchData!!.isNotEmpty()) {
                    showProductSuggestions(context, response.body()!!.searchData, e, true, search)
                }
            }

            override fun onFailure(call: Call<SearchProduct?>, t: Throwable) {}
        }, context)
        )
    }

    /**
     * A property whose getter does work: each read shows a wait dialog and starts a home-page
     * request, and the value itself is Unit. onResume reads it only while MainActivity.home_data
     * is null.
     */
    private val homeDataRequest: Unit
        private get() {
            val callback = object : Callback<HomeDataModel?> {
                override fun onResponse(call: Call<HomeDataModel?>, response: Response<HomeDataModel?>) {
                    if (DialogHelper.dialog != null) {
                        DialogHelper.dismiss()
                    }
                    // Accepted only if the body exists, error is 0 and categories has at least one
                    // entry, so an answer with error 0 but no categories still counts as a
                    // failure. On success the data is stored globally and onResume runs again, now
                    // taking the branch that builds the list.
                    if (response.body() != null && response.body()!!.error == 0 && response.body()!!.categories?.isNotEmpty() == true) {
                        MainActivity.setHomeData(response.body())
                        onResume()
                    } else {
                        ErrorDialog.instance.showLong(this@SearchDialogActivity, resources.getString(R.string.something_went_wrog), 6)
                    }
                }

                override fun onFailure(call: Call<HomeDataModel?>, t: Throwable) {
                    t.printStackTrace()
                    // The wait ends; the failure is shown as for an unusable answer.
                    if (DialogHelper.dialog != null) {
                        DialogHelper.dismiss()
                    }
                    ErrorDialog.instance.showLong(this@SearchDialogActivity, resources.getString(R.string.something_went_wrog), 6)
                }
            }
            // The wait dialog is shown before the call starts, so either callback can dismiss it.
            DialogHelper().showWaitDialog(this)
            RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(callback, this))
        }

    /**
     * Used for the keyboard search action and for an incoming search extra. An empty field does
     * nothing; otherwise the word is stored before CategoryActivity opens with it under the
     * "search" key. Unlike searchFor, it starts the activity without the transition helper and
     * shows no toast on empty input.
     */
    private fun submitSearch(activity: Activity, e: SearchDialogBinding) {
        val query = e.w.text.toString()
        if (query.isEmpty()) return

        // Save search
        val entity = RecentlyViewedEntity()
        entity.setWord(query)
        ProductRepository.insertSearchWord(activity, entity)

        // Launch CategoryActivity
        val intent = Intent(activity, CategoryActivity::class.java)
        intent.putExtra("search", query)
        activity.startActivity(intent)
    }

    // Banners from the home page carousel, at most four
    private val carouselData: ArrayList<BannerItem>
        private get() {
            // The view y is hidden whenever the carousel list is present, whether or not it has
            // items; with no list there are no banners.
            if (MainActivity.home_data!!.carousel?.size == 0) {
                binding!!.y.visibility = View.GONE
            }
            val arrayList = ArrayList<BannerItem>()
            if (!MainActivity.home_data!!.carousel.isNullOrEmpty()) {
                binding!!.y.visibility = View.GONE
                // With five or more banners, only indices 0 to 3 are taken: six banners give four
                // items, and three give all three. Each title, image and link must be non-null or
                // !! throws.
                if (MainActivity.home_data!!.carousel!!.size <= 4) {
                    for (carousel in MainActivity.home_data!!.carousel!!) {
                        arrayList.add(BannerItem(carousel.title!!, carousel.image!!, carousel.link!!, carousel.dominantColor))
                    }
                } else {
                    for (i in 0..3) {
                        val carousel = MainActivity.home_data!!.carousel!![i]
                        arrayList.add(BannerItem(carousel.title!!, carousel.image!!, carousel.link!!, carousel.dominantColor))
                    }
                }
            }
            return arrayList
        }

    private val latestProducts: ArrayList<Product>
        private get() {
            val homeDataItems = ArrayList<Product>()
            // No home data, no latestProducts or no products yields an empty list rather than
            // null.
            val products = MainActivity.home_data?.latestProducts?.products ?: return homeDataItems
            homeDataItems.addAll(products)
            return homeDataItems
        }

    @SuppressLint("ClickableViewAccessibility")
    fun setupListeners() {
        // The keyboard is forced open as soon as the listeners are attached.
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        // Real-time search (TextWatcher)
        binding?.w?.addTextChangedListener(object : TextWatcher {
            // Each edit triggers a server request, with no delay or length check here; the
            // threshold set in onCreate only governs when the drop-down opens.
            override fun afterTextChanged(s: Editable) {
                val s1 = s.toString()
                fetchSearchResults(s1, this@SearchDialogActivity, binding!!)

            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Returns true for every action, so the editor never falls back to its default handling,
        // even for actions other than search.
        binding?.w?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch(this@SearchDialogActivity, binding!!)
            }
            true
        }
        // Voice input
        binding?.w?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // The right-hand compound drawable set in onCreate is the microphone. A release
                // whose x is at least the view's right edge minus that drawable's width counts as
                // tapping it: with right at 1000 and a 72-pixel drawable, a rawX of 928 or more
                // starts speech recognition.
                val editText = binding!!.w
                val drawableRightWidth = editText.compoundDrawables[2].bounds.width()
                if (event.rawX >= editText.right - drawableRightWidth) {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    // Request code 1001 is what onActivityResult checks to pick up the recognised
                    // text.
                    this@SearchDialogActivity.startActivityForResult(intent, 1001)
                    return@setOnTouchListener true
                }
            }
            // Touches outside the microphone return false, so the field still handles them
            // normally.
            false
        }
        findViewById<ImageView>(ViewIds.scanButton)!!.setOnClickListener {
            startActivityWithTransition(this, CameraSearchActivity::class.java) {
                // The camera screen receives the model currently chosen in CameraSearchActivity.
                putExtra("selectedModel", CameraSearchActivity.selectedModel)
            }
        }
        // QR code login: the scanner signs the store's website in as this app's customer.
        findViewById<View>(R.id.qr_login_button)!!.setOnClickListener {
            startActivityWithTransition(this, QrScanner::class.java)
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the first recognition result is searched, and the result code is not checked, only
        // that data is present.
        if (requestCode == 1001 && data != null) {
            val results =
                data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            searchFor(results!![0], this)
        }
    }
    public override fun onBackPressed() {
        super.onBackPressed()
        // finish is called after the default back handling.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before anything touches binding. setupListeners is called last, so the
        // microphone drawable it measures is already in place.
        binding = DataBindingUtil.setContentView(this, R.layout.search_dialog_activity)

        binding?.x?.layoutManager = LinearLayoutManager(this)
        binding?.x?.isNestedScrollingEnabled = false
        // Show search suggestions from the second character on
        binding?.w?.threshold = 2
        binding?.w?.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            AppCompatResources.getDrawable(this, R.drawable.ic_keyboard_voice_black_24dp),
            null
        )

        // The close control hides the keyboard before leaving and goes through onBackPressed, so
        // the screen also finishes.
        binding?.u?.setOnClickListener {
            hideSoftKeyboard(this)
            onBackPressed()
        }
        // An incoming "search" extra fills the field, asks for suggestions and then submits at
        // once, which stores the word and opens CategoryActivity on top of this screen.
        if (intent.hasExtra("search") && intent.extras!!.getString("search") != null) {
            binding?.w?.setText(intent.extras!!.getString("search"))
            fetchSearchResults(intent.extras!!.getString("search")!!, this, binding!!)
            submitSearch(this, binding!!)

            }
        setupListeners()

    }

    public override fun onResume() {
        super.onResume()
        // Runs on a normal resume and from the home-data callback. The adapter is rebuilt each
        // time, so newly stored searches and viewed products appear.
        if (MainActivity.home_data != null) {
            //for category search
            val categories = ArrayList<CategoryItem>()

            for (category in MainActivity.home_data?.categories.orEmpty()) {
                // Categories without a name are skipped; the rest keep their order.
                category.name?.let {
                    CategoryItem(
                        it, category.path, category.thumb, category.icon,
                        category.dominantColor, category.childStatus
                    )
                }
                    ?.let { categories.add(it) }
            }
            //section headers: category search, recent search, recent view, browse products
            val sectionHeaders = ArrayList<CategoryName>()
            // Four headers are always built, in this order, whatever the other lists contain.
            sectionHeaders.add(CategoryName(resources.getString(R.string.category_search)))
            sectionHeaders.add(CategoryName(resources.getString(R.string.recent_search)))
            sectionHeaders.add(CategoryName(resources.getString(R.string.recent_view)))
            sectionHeaders.add(CategoryName(resources.getString(R.string.browse_prd)))

            if (binding?.x != null) {
                val recentSearchModels = toRecentSearchModels(
                    this,
                    ProductRepository.getProducts(this),
                    binding!!
                )

                val searchWords = copySearchWords(
                    this,
                    ProductRepository.getSearchWords(this),
                    binding!!
                )

                //for home page banner
                val carouselItems = carouselData

                //for latest products
                val latestProducts = latestProducts

                // The adapter is replaced wholesale rather than updated. It receives the headers
                // followed by the five data lists in this fixed order.
                binding!!.x.adapter =
                    SearchResultsAdapter(
                        this,
                        sectionHeaders,
                        categories,
                        recentSearchModels,
                        searchWords,
                        carouselItems,
                        latestProducts
                    )
            }
        } else {
            // Reading `homeDataRequest` is what fetches the home data when none is loaded yet.
            homeDataRequest
        }
    }

    /**
     * Makes fresh RecentlyViewedEntity objects holding only id and word. It loops over a copy of
     * the repository list, so later changes to that list do not affect the loop. Every element
     * must be non-null.
     */
    private fun copySearchWords(
        context: Context,
        list: List<RecentlyViewedEntity?>?,
        e: SearchDialogBinding
    ): ArrayList<RecentlyViewedEntity> {
        val localSnapshot = java.util.ArrayList(list!!)
        val arrayList = ArrayList<RecentlyViewedEntity>()
        for (item in localSnapshot) {
            val m = RecentlyViewedEntity()
            m.setId(item!!.getId())
            m.setWord(item.getWord())
            arrayList.add(m)
        }
        return arrayList

    }

    /**
     * Used for voice results: an empty string shows a toast, and anything else is stored as a
     * recent search and opened in CategoryActivity through the transition helper.
     */
    fun searchFor(queryText: String, activity: Activity) {
        if (queryText.isEmpty()) {
            Toast.makeText(activity, "Empty String", Toast.LENGTH_SHORT).show()
            return
        }

        // Save search query
        val entity = RecentlyViewedEntity()
        entity.setWord(queryText)
        ProductRepository.insertSearchWord(activity, entity)

        // Launch category activity with search query
        startActivityWithTransition(this,CategoryActivity::class.java) {
            putExtra("search", queryText)
        }
    }

    /**
     * Maps stored products one to one into RecentSearchModel, keeping their order; a null list or
     * element throws.
     */
    private fun toRecentSearchModels(
        context: Context,
        list: List<ProductEntity?>?,
        e: SearchDialogBinding
    ): ArrayList<RecentSearchModel> {
        val localSnapshot = java.util.ArrayList(list!!)
        val arrayList = ArrayList<RecentSearchModel>()
        for (item in localSnapshot) {
            arrayList.add(
                RecentSearchModel(
                    item!!.getProductId(),
                    item.name,
                    item.image,
                    item.price,
                    item.specialPrice,
                    item.isFavorite
                )
            )
        }
        return arrayList
    }

    /**
     * With flag false nothing changes at all. With flag true, names and product ids are gathered
     * in two lists in the same order, so a drop-down position indexes both.
     */
    private fun showProductSuggestions(
        context: Context,
        productList: List<SearchDatum>?,
        e: SearchDialogBinding, flag: Boolean, query: String
    ) {
        var suggestions: List<String> = emptyList()
        var productIdOfRelatedProduct: List<String> = emptyList()
        // Flag is true only for a non-empty list.
        if (flag) {
            for (item in productList!!) {
                // Each name and id must be non-null or the loop throws.
                suggestions = suggestions + item.name!!
                productIdOfRelatedProduct = productIdOfRelatedProduct + item.productId!!
            }
            // View v is hidden whenever new suggestions arrive.
            e.v.visibility = View.GONE
            val adapter = AutoCompleteAdapter(context, R.layout.search_product, suggestions)
            e.w.setAdapter(adapter)
            // The listener is replaced on each reply and captures that reply's lists. So position
            // 2 opens the third product of the latest list, passing its id and name.
            e.w.setOnItemClickListener { parent, view, position, id ->
                val idOfView = productIdOfRelatedProduct[position]
                val intent = Intent(context, ViewProductSimple::class.java)
                intent.putExtra("idOfProduct", idOfView.toString())
                intent.putExtra("nameOfProduct", suggestions[position])
                context.startActivity(intent)
                overridePendingTransition(com.marvel.orobaCenter.R.anim.slide_in_up, com.marvel.orobaCenter.R.anim.slide_out_up)
            }
        }
    }

}
