/*
 * Builds and runs the store's home screen. It inflates the data-bound main layout and wires the
 * toolbar, side drawer, bottom navigation, pull-to-refresh and a product search box, then fills a
 * vertical container with sections in the order the home data lists them. Home data comes from a
 * cached JSON row in the local database, a "data" extra on an Intent (the launch intent or a local
 * broadcast), or a home-page network call whose callback saves it to the cache and rebuilds the
 * page. Every path writes the same companion-held HomeDataModel, so the latest load wins. onCreate
 * must set up the layout and intent data first, then the views and the home callback, then cached
 * or network data; onStart and onStop register and unregister the broadcast receiver.
 */
package lorvilia.opencart.mobikul

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.liveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.marvel.orobaCenter.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Timer
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.adapter.AutoCompleteAdapter
import lorvilia.opencart.mobikul.adapter.ProductGridAdapter
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.binding.BannerItemBinding
import lorvilia.opencart.mobikul.binding.BannerSectionBinding
import lorvilia.opencart.mobikul.binding.CarouselBinding
import lorvilia.opencart.mobikul.binding.CategoryBinding
import lorvilia.opencart.mobikul.binding.ActivityMainBinding
import lorvilia.opencart.mobikul.binding.ProductSectionBinding
import lorvilia.opencart.mobikul.binding.RecentViewedBinding
import lorvilia.opencart.mobikul.handler.SplashEventHandler
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.hasError
import lorvilia.opencart.mobikul.helper.setLinearLayout
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.helper.showSnackbar
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.models.BannerItem
import lorvilia.opencart.mobikul.models.HomeBanner
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.models.SelectOption
import lorvilia.opencart.mobikul.lifecylclerObserver.MainActivityObserver
import lorvilia.opencart.mobikul.model.AppTheme
import lorvilia.opencart.mobikul.model.gethomepage.BannerSection
import lorvilia.opencart.mobikul.model.gethomepage.Category
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.Language
import lorvilia.opencart.mobikul.model.gethomepage.ProductSection
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchDatum
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.session.isEmoji
import lorvilia.opencart.mobikul.actions.BannerClickListener
import lorvilia.opencart.mobikul.viewmodel.BottomNavHelper
import lorvilia.opencart.mobikul.actions.HomePageController
import lorvilia.opencart.mobikul.actions.LanguageChanger

/**
 * One activity instance owns the views, but the home data itself lives in the companion, so a
 * recreated activity starts with whatever the previous instance loaded.
 */
class MainActivity : BaseActivity() {
    /**
     * Companion state is shared by every instance of this activity in the process and outlives any
     * single one of them.
     */
    companion object {
        /**
         * Written directly by loadHomeData and loadDataFromIntent and through setHomeData by the
         * receiver and the network callback; null until one of them succeeds.
         */
        private var homeData: HomeDataModel? = null
        /**
         * Both this accessor and the home_data property below read the same backing field, so
         * either name returns the same object.
         */
        fun getHomeData(): HomeDataModel? = homeData
        val home_data: HomeDataModel? get() = homeData

        /**
         * Replaces the shared data wholesale; nothing is merged, so fields missing from the new
         * model are gone for every reader.
         */
        fun setHomeData(data: HomeDataModel?) {
            homeData = data
        }
    }

    /**
     * Null until initActivity inflates the layout; nearly every view access goes through it with
     * ?., so calls made before that point quietly do nothing.
     */
    private var binding: ActivityMainBinding? = null
    /**
     * Looked up again on every access rather than cached; the !! throws if the current layout has
     * no llMainPage view.
     */
    private val llMainPage: LinearLayout get() = findViewById<LinearLayout>(R.id.llMainPage)!!
    /**
     * Opened in onCreate and closed in onDestroy; onResume recreates it only if it is still null.
     */
    private var dbHelper: CartDatabase? = null
    private var drawerLayout: DrawerLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var timer: Timer? = null
    private var appTheme: AppTheme? = null
    private var toolbar: Toolbar? = null
    /**
     * Captured in onPrepareOptionsMenu, so it is still null during onCreate, and the badge code in
     * loadDataFromIntent is skipped on that first call.
     */
    private var cartMenuItem: MenuItem? = null
    /**
     * Created in initActivity before initViews, because setupDrawer and the data binding both read
     * it.
     */
    private var presenter: HomePageController? = null
    private var categories: List<Category>? = null
    private var languageHelper: LanguageChanger? = null
    private var homeIcon: ImageView? = null
    private var categoryIcon: ImageView? = null
    private var notificationIcon: ImageView? = null
    private var offerIcon: ImageView? = null
    private var cardIcon: ImageView? = null
    private var userIcon: ImageView? = null
    private var bottomNavHelper: BottomNavHelper? = null
    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and shows the exit
     * prompt instead of leaving.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Only receives while the activity is started, because onStart registers it and onStop
     * unregisters it. The when picks the first matching branch, so an intent with both "data" and
     * "update" extras is treated as a data delivery.
     */
    private val dataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Runs for every broadcast, including one with neither extra, so any delivery stops
            // the spinner unless the "update" branch turns it back on.
            swipeRefreshLayout?.isRefreshing = false

            when {
                !isFinishing && intent?.hasExtra("data") == true -> {
                    swipeRefreshLayout?.isRefreshing = false
                    // Parsed through JSONObject before Gson, so the extra must be a JSON object
                    // string; loadDataFromIntent below parses the same string again.
                    val data = JSONObject(intent.getStringExtra("data"))
                    setHomeData(Gson().fromJson(data.toString(), HomeDataModel::class.java))
                    // Pushes the new model into the layout's data binding so bound views refresh
                    // without rebuilding the section list.
                    getBinding()?.homeData = getHomeData()
                    // Clearing the flag keeps onResume from reloading the cache right after fresh
                    // data has arrived by broadcast.
                    AppSharedPreference.setUpdateRequested(this@MainActivity, false)
                    // Reruns the intent handling so the guest and GDPR preferences, the EventBus
                    // post and the cart badge follow the broadcast data.
                    loadDataFromIntent(intent)
                }

                // An "update" extra of true turns the spinner back on; false leaves it off after
                // the stop above.
                !isFinishing && intent?.hasExtra("update") == true -> {
                    if (intent.getBooleanExtra("update", false)) {
                        swipeRefreshLayout?.isRefreshing = true
                    }
                }
            }
        }
    }
    /**
     * Makes onResume start exactly one network fetch per activity instance, on the first resume.
     */
    private var resumedOnce = false
    /**
     * The menu passed to the latest onPrepareOptionsMenu; updateMenuTheme and updateLanguageMenu
     * do nothing until it is set.
     */
    private var optionsMenu: Menu? = null
    /**
     * Built once in initHomeCallback; every home-page request wraps this same object, so every
     * refresh source ends in the same response handling.
     */
    private var homeCallback: Callback<HomeDataModel>? = null

    /**
     * Recolours the toolbar menu and header from the theme's header style, or from primary_color
     * when there is no theme. Color.parseColor accepts only "#RRGGBB" or "#AARRGGBB" text and
     * throws IllegalArgumentException on anything else, and the !! on headerStyle throws when a
     * theme has no header style. The annotation silences the lint check on passing a colour id to
     * getString.
     */
    @SuppressLint("ResourceType")
    private fun updateMenuTheme() {
        if (optionsMenu != null) {
            // Nothing is recoloured unless the inflated menu contains the language item.
            if (optionsMenu!!.findItem(R.id.lang_menu) != null) {

                // get icon!
                val notificationItem = optionsMenu!!.findItem(R.id.notification_menu)
                val notificationIcon = notificationItem.icon
                // Wrapping lets the tint work through DrawableCompat on every API level; the !!
                // throws if the notification item has no icon.
                val wrappedIcon = DrawableCompat.wrap(notificationIcon!!)
                DrawableCompat.setTint(
                    wrappedIcon, Color.parseColor(
                        if (appTheme == null) {
                            resources.getString(R.color.primary_color)
                        } else {
                            appTheme!!.headerStyle!!.iconsColor
                        }
                    )
                )
                notificationItem.setIcon(wrappedIcon)

                if (optionsMenu!!.findItem(R.id.lang_menu) != null) {
                    val languageItem = optionsMenu!!.findItem(R.id.lang_menu)
                    val title = languageItem.title
                    val spannable = SpannableString(title)
                    // The span covers the whole title, from 0 to its length, so the full language
                    // label takes the icon colour.
                    spannable.setSpan(
                        ForegroundColorSpan(
                            if (appTheme == null) {
                                ContextCompat.getColor(this, R.color.primary_color)
                            } else {
                                Color.parseColor(appTheme!!.headerStyle!!.iconsColor)
                            }
                        ), 0, spannable.length, 0
                    )
                    // Setting the spannable back is needed; the span on the copy has no effect
                    // until the item holds it.
                    languageItem.title = spannable
                }

                // The header background changes only when a theme supplies a non-empty background
                // colour; otherwise the layout's own background stays.
                if (appTheme != null && !TextUtils.isEmpty(appTheme!!.headerStyle!!.backgroundColor)) {
                    binding!!.headerLayout
                        .setBackgroundColor(Color.parseColor(appTheme!!.headerStyle!!.backgroundColor))
                }
            }
        }
    }

    /**
     * Turns search results into the suggestion dropdown. Names and ids go into two lists in the
     * same order, so a dropdown position picks the matching id. Nothing happens when success is
     * false.
     */
    private fun populateSearchSuggestions(
        context: Context,
        searchList: List<SearchDatum>?,
        success: Boolean,
        search: String,
        searchEdt: AutoCompleteTextView,
    ) {
        var itemNameList: List<String> = emptyList()
        var itemIdList: List<String> = emptyList()
        if (success) {
            // The !! calls require a non-null list and a non-null name and productId on every
            // result, or a NullPointerException is thrown.
            for (i in searchList!!.indices) {
                // Each + builds a new list and copies the old one, so n results make n growing
                // copies.
                itemNameList = itemNameList + searchList[i].name!!
                itemIdList = itemIdList + searchList[i].productId!!
            }
            Log.e("itemNameList", itemNameList.size.toString())
            val adapter: AutoCompleteAdapter =
                AutoCompleteAdapter(context, R.layout.search_product, itemNameList as ArrayList<String>)
            // With a threshold of 2, the dropdown appears once at least two characters are typed.
            searchEdt.setThreshold(2);
            searchEdt.setAdapter(adapter);
            // The clicked position indexes both lists built above; for example, position 1 opens
            // the second result's id and name.
            searchEdt.setOnItemClickListener { parent, view, position, id ->
                val intent = Intent(context, ViewProductSimple::class.java)
                intent.putExtra("idOfProduct", itemIdList[position].toString())
                intent.putExtra("nameOfProduct", itemNameList[position])
                context.startActivity(intent);

                // Runs right after startActivity, so the slide animation applies to the product
                // screen just launched.
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);


            };
        }
    }

    // ================= UI SETUP =================

    private fun setupDrawer() {
        // drawerLayout must be assigned before createDrawerToggle, which passes this field and the
        // toolbar from initViews to the toggle's constructor.
        drawerLayout = binding?.drawerLayout
        drawerToggle = createDrawerToggle().apply {
            setHomeAsUpIndicator(R.drawable.toolbar_overflow_white)
            // With the indicator disabled, the toolbar shows the overflow icon and taps on it go
            // to the navigation click listener below instead of the toggle's default handling.
            isDrawerIndicatorEnabled = false
        }

        drawerLayout?.run {
            setDrawerShadow(R.drawable.toolbar_overflow_white, Gravity.LEFT)
            // A transparent scrim means the page is not dimmed; the slide effect in
            // createDrawerToggle moves the content instead.
            setScrimColor(ContextCompat.getColor(context, R.color.transparent))
            // Registering the toggle as a listener is what delivers onDrawerSlide calls to the
            // override in createDrawerToggle.
            addDrawerListener(getDrawerToggle()!!)
        }

        drawerToggle?.setToolbarNavigationClickListener {
            if (drawerLayout?.isDrawerOpen(GravityCompat.END)!!) {
                drawerLayout?.closeDrawer(GravityCompat.START)
            } else if (drawerLayout?.isDrawerOpen(GravityCompat.START)!!) {
                drawerLayout?.closeDrawer(GravityCompat.END)
            }
            drawerLayout?.openDrawer(GravityCompat.START)
        }

        // The presenter gets the same drawer; the !! throws if the binding has no drawer layout.
        presenter?.setDrawerLayout(drawerLayout!!)
    }

    /**
     * The toggle's slide callback pushes the page aside as the drawer opens. slideOffset runs from
     * 0 (closed) to 1 (open); for a 300 px drawer at 0.5, both frames move 150 px right and 150 up
     * in Z, and the overlay fades to alpha 0.5.
     */
    private fun createDrawerToggle(): ActionBarDrawerToggle {
        return object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.drawer_open,
            R.string.drawer_close
        ) {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)

                // translationZ exists only from API 21, so older devices get the slide and fade
                // without the elevation change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    binding?.fragmentFrame?.translationZ = drawerView.width * slideOffset
                    binding?.overlayFrame?.translationZ = drawerView.width * slideOffset
                }

                binding?.overlayFrame?.alpha = 1 - slideOffset
                binding?.fragmentFrame?.translationX = drawerView.width * slideOffset
                binding?.overlayFrame?.translationX = slideOffset * drawerView.width

                // Bringing the drawer to the front and asking for a new layout keeps it drawn
                // above the frames that were just raised and moved.
                drawerLayout?.bringChildToFront(drawerView)
                drawerLayout?.requestLayout()
            }
        }
    }

    // ================= DATA LOAD =================

    private fun loadHomeData() {
        // Reads the cache only when no home data exists yet. With a cached row it fills the page
        // from the cache and makes no network call here. When data already exists, for example
        // from the launch intent, or the cache is empty, it goes to the network.
        var dataLoaded = false

        if (homeData == null) {
            // The key "getHomepage" matches the one the home callback saves under, and column 0 of
            // the first row holds that saved JSON.
            val cached = dbHelper?.loadData("getHomepage", null)
            if (cached != null && cached.count != 0) {
                cached.moveToFirst()
                val jsonString = cached.getString(0)
                // The cursor is closed right after the string is read, before any parsing can
                // throw.
                cached.close()

                // A synthetic intent sends the cached JSON through loadDataFromIntent, so cached
                // data sets the guest and GDPR preferences and posts on EventBus just as live data
                // would.
                Intent().apply {
                    putExtra("data", jsonString)
                }.also { loadDataFromIntent(it) }

                val gson = Gson()
                // Parses the same JSON a second time, replacing the model that loadDataFromIntent
                // just set with an equal one.
                homeData = gson.fromJson(jsonString.toString(), HomeDataModel::class.java)

                if (homeData != null) {
                    binding?.homeData = homeData
                    dataLoaded = true
                }
            }
        }
        // Only the network path remains here; the spinner is stopped first and the shared home
        // callback decides what changes.
        if (!dataLoaded) {
            swipeRefreshLayout?.isRefreshing = false
            RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(homeCallback, this))
        }
    }

    /**
     * Caches the six bottom-bar icons and hands them to BottomNavHelper. The !! calls throw if the
     * included bottom bar is missing. appTheme must already be read, because the helper receives
     * its value at this point.
     */
    private fun initBottomNavBar() {
        homeIcon = binding?.bottomNavBinding!!.homeIcon
        cardIcon = binding?.bottomNavBinding!!.cardIcon
        categoryIcon = binding?.bottomNavBinding!!.categoryIcon
        offerIcon = binding?.bottomNavBinding!!.offerIcon
        notificationIcon = binding?.bottomNavBinding!!.notificationIcon
        userIcon = binding?.bottomNavBinding!!.userIcon

        bottomNavHelper = BottomNavHelper(
            this, // Pass the activity instance
            appTheme,
            homeIcon!!,
            cardIcon!!,
            categoryIcon!!,
            offerIcon!!,
            notificationIcon!!,
            userIcon!!
        )
        // Exposes the helper to the bottom bar layout through data binding.
        binding?.bottomNavBinding?.bottomNavHelper = bottomNavHelper
    }

    private fun initHomeCallback() {
        // Shared by the first-resume fetch, pull-to-refresh, refreshIfUpdateRequested and the
        // non-cache path of loadHomeData.
        homeCallback = object : Callback<HomeDataModel> {
            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {
                t.printStackTrace()
                // The current home data stays; the spinner stops and the error shows.
                swipeRefreshLayout?.isRefreshing = false
                showSnackbar(this@MainActivity, getString(R.string.something_went_wrog), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(
                call: Call<HomeDataModel>,
                response: Response<HomeDataModel>?
            ) {
                // Data, cache and UI are replaced only when there is a body, hasError reports
                // nothing and the category list is non-empty. Otherwise the current home data
                // stays as it was.
                if (response?.body()?.let { hasError(it, response?.body()) } == false) {
                    if (response?.body()?.categories?.isEmpty() == false) {
                        // The data is stored before setCategories, because the next line reads it
                        // back through getHomeData with !!.
                        setHomeData(response?.body())
                        setCategories(getHomeData()!!.categories)
                        binding?.homeData = response?.body()
                        refreshAdapters()
                        updateLanguageMenu()

                        // Save new homeData in cache
                        val gson = GsonBuilder().create()
                        val jsonData = gson.toJson(getHomeData())
                        // Saving under "getHomepage" is what loadHomeData reads back on a later
                        // launch when no home data is loaded.
                        dbHelper?.saveData("getHomepage", jsonData, null)
                        // Rebuilds every section from the new data; setMainPageData clears the
                        // container first, so old sections do not pile up.
                        setMainPageData()

                        // Delay stopping refresh
                        Handler(mainLooper).postDelayed({
                            swipeRefreshLayout?.isRefreshing = false
                        }, 500)

                        // Update cart badge count
                        if (getCartMenuItem() != null) {
                            // The cast requires the cart icon to be a LayerDrawable, which
                            // BadgeUtils draws the count into; any other drawable throws
                            // ClassCastException.
                            val layerDrawable = getCartMenuItem()?.icon as LayerDrawable
                            if (getHomeData()?.cart != null) {
                                getHomeData()?.cart?.toString()?.let {
                                    BadgeUtils.setBadgeCount(
                                        this@MainActivity, layerDrawable,
                                        it
                                    )
                                }
                            }
                            // The count is stored even when no badge was drawn, so later badge
                            // reads in onResume and onPrepareOptionsMenu see this value.
                            AppSharedPreference.setCartCount(this@MainActivity, getHomeData()?.cart?.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * swipeRefreshLayout is assigned here, so any spinner change made before initViews runs has no
     * target.
     */
    private fun initHomeViews() {
        binding?.nestedScrollView?.isNestedScrollingEnabled = true
        swipeRefreshLayout = binding?.swipeRefreshLayout

        // Hand the saved home data to the presenter that populates the UI
        getHomeData()?.let { presenter?.setHomeData(it) }

        // Runs after the theme has been read in initActivity, so the bottom bar helper gets the
        // current theme.
        initBottomNavBar()
    }

    /**
     * Order matters: the toolbar must exist before setupDrawer passes it to the toggle, and the
     * home callback must exist before any refresh can fire. Any exception is reported and stops
     * the remaining steps; for example, a failure in setupDrawer leaves search unwired.
     */
    private fun initViews() {

        try {
            binding?.eventHandler = SplashEventHandler(this@MainActivity)
            binding?.presenter = presenter

            toolbar = binding?.toolbarBinding?.toolbar
            setupToolbar(this, toolbar, "", false)

            // The content is shown and the placeholder hidden at once, whether or not home data
            // has loaded yet.
            binding?.contentLayout?.visibility = View.VISIBLE
            binding?.placeholderLayout?.visibility = View.GONE

            initHomeViews()
            initHomeCallback()

            // Setup pull-to-refresh
            swipeRefreshLayout?.setColorSchemeColors(
                Color.MAGENTA,
                Color.CYAN,
                Color.BLUE,
                Color.YELLOW,
                Color.GRAY
            )
            // The network check comes first, so an offline pull stops the spinner and shows the
            // network error instead of sending a request.
            swipeRefreshLayout?.setOnRefreshListener {
                if (!isNetworkAvailable()) {
                    swipeRefreshLayout?.isRefreshing = false
                    showNetworkError(this)
                } else {
                    RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(homeCallback, this))
                }
            }
            setupDrawer()
            // If no network, build the main page from the data already loaded
            if (!isNetworkAvailable()) {
                swipeRefreshLayout?.isRefreshing = false
                // With no home data yet, setMainPageData only clears the container and returns at
                // its null check.
                setMainPageData()
            }
            setupSearch()
        } catch (e: Exception) {
            reportError(e, this)
            e.printStackTrace()
        }
    }


    /**
     * Order matters: the theme is read before initViews, because the bottom bar and footer tints
     * use it, and the presenter and language helper must exist before initViews binds and uses
     * them.
     */
    private fun initActivity() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding!!.appTheme = AppSharedPreference.getAppTheme(this)
        appTheme = AppSharedPreference.getAppTheme(this)
        initPlaceholder()
        // The observer receives the activity and its binding and follows this activity's lifecycle
        // from here on.
        lifecycle.addObserver(MainActivityObserver(this, binding))
        presenter = HomePageController(this)
        languageHelper = LanguageChanger(this)
        mobikulApplication = application as MobikulApplication
        initViews()
        // Binds whatever home data is already held, such as data from the launch intent, once the
        // views are ready.
        binding?.homeData = homeData
        // A "service" extra equal to "r" starts the spinner; removing the extra makes this fire
        // only once for this Intent object.
        if (intent.hasExtra("service") && intent.getStringExtra("service") == "r") {
            swipeRefreshLayout?.isRefreshing = true
            intent.removeExtra("service")
        }
    }

    /**
     * Sends one search request per text change; whichever response arrives last sets the dropdown
     * adapter.
     */
    private fun searchProduct(search: String, context: Context, searchEdt: AutoCompleteTextView) {
        Log.e("SearchDialogss", "---------->" + search + "-----ISEMOJI------->" + search.isEmoji())
        RetrofitCallback.searchProduct(
            context,
            search,
            RetrofitCustomCallback(object : Callback<SearchProduct> {
                // A failed search leaves the current suggestions as they are.
                override fun onFailure(call: Call<SearchProduct>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<SearchProduct>,
                    response: Response<SearchProduct>
                ) {
                    // Only a non-empty result list reaches populateSearchSuggestions, so an empty
                    // result also keeps the previous dropdown.
                    if (response.body()!!.searchData != null) {
                        if (response.body()!!.searchData!!.isNotEmpty()) {
                            Log.e("searchData1", response.body()!!.searchData!!.size.toString())
                            populateSearchSuggestions(
                                context,
                                response.body()!!.searchData!!,
                                true,
                                search,
                                searchEdt
                            )
                        }
                    }
                }
            }, context)
        )

    }

    /**
     * Both the search icon and the keyboard's search or done action open SearchDialogActivity with
     * the current text as the "search" extra. CLEAR_TOP with SINGLE_TOP brings back an existing
     * instance and clears anything above it instead of stacking a new copy. The !! lookups throw
     * if the layout lacks either view.
     */
    fun setupSearch() {
        var searchAc = findViewById<AutoCompleteTextView>(R.id.search_edt)!!
        val searchImg = findViewById<ImageView>(R.id.srch_img)!!
        searchImg.setOnClickListener { view ->
            if (searchAc.text.toString() != null) {
                val openSearch = Intent(this, SearchDialogActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("search", searchAc.text.toString())
                }
                startActivity(openSearch)
            }
        }
        if (searchAc != null) {
            searchAc.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    // Runs after every edit, including text set by code, and passes the full
                    // current text as the query.
                    searchProduct(p0.toString(), this@MainActivity, searchAc)
                }
            })

            // Set click listener for keyboard's search action
            searchAc.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {

                    val openSearch = Intent(this, SearchDialogActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        putExtra("search", searchAc.text.toString())
                    }
                    startActivity(openSearch)
                    true // Consume the event
                } else {
                    false // Let the system handle the event
                }
            }
        }
    }

    private fun initPlaceholder() {
    }

    /**
     * Returns a drawable coloured with the footer's selected or unselected icon colour. API 21+
     * uses setTint; older devices use an SRC_IN colour filter on a mutated copy. With no theme it
     * comes back untinted, and a null drawable throws at the !!.
     */
    private fun tintFooterIcon(drawable: Drawable?, isSelected: Boolean): Drawable {
        if (this.appTheme != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable!!.setTint(
                    Color.parseColor(
                        if (isSelected) this.appTheme!!.footerStyle!!.selectedIconsColor else this.appTheme!!.footerStyle!!.unselectedIconsColor
                    )
                )
            } else {
                drawable!!.mutate().setColorFilter(
                    Color.parseColor(
                        if (isSelected) this.appTheme!!.footerStyle!!.selectedIconsColor else this.appTheme!!.footerStyle!!.unselectedIconsColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        }

        // mutate gives the returned drawable its own state, so later changes to it do not reach
        // other drawables loaded from the same resource.
        return drawable!!.mutate()
    }

    /**
     * Changes the colour only when a theme exists, so callers set a default text colour first and
     * let this override it.
     */
    private fun tintFooterText(textView: TextView?, isSelected: Boolean) {
        if (this.appTheme != null) {
            textView!!.setTextColor(
                Color.parseColor(
                    if (isSelected) {
                        this.appTheme!!.footerStyle!!.selectedIconsColor
                    } else {
                        this.appTheme!!.footerStyle!!.unselectedIconsColor
                    }
                )
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapters() {
    }

    /**
     * Reads a "data" extra into the shared home data, then updates related preferences and the
     * cart badge. If parsing throws, the trace is printed and the previous home data stays. The
     * badge part runs even without the extra, but only once the menu has been prepared.
     */
    private fun loadDataFromIntent(intent: Intent) {
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("data")) {
            try {
                val json = JSONObject(bundle.getString("data"))
                homeData = Gson().fromJson(json.toString(), HomeDataModel::class.java)
                // Posts the parsed model on the default EventBus, so any registered subscriber for
                // HomeDataModel receives it.
                EventBus.getDefault().post(homeData)

                if (homeData != null) {
                    AppSharedPreference.setGuestStatus(this, homeData?.isGuestStatus)
                }

                if (homeData != null) {
                    // A GDPR status of 0 leaves the accepted flag untouched; 1 stores true and any
                    // other non-zero value stores false. For example, status 2 stores false.
                    if (homeData?.gdprStatus != 0) {
                        AppSharedPreference.setGdprAccepted(this, homeData?.gdprStatus == 1)
                    }
                }
                // The raw status is stored as text on every successful parse; for example, 1
                // becomes "1".
                AppSharedPreference.setGdprStatus(this, homeData?.gdprStatus.toString())

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (cartMenuItem != null) {
            val preferences = getSharedPreferences(AppConstants.getCustomerDataKey(), MODE_PRIVATE)
            // Writes the cart value as text; with no home data or no cart, toString gives the
            // string "null".
            AppSharedPreference.setPreference(
                this,
                AppConstants.getCustomerDataKey(),
                AppConstants.getCartItemsKey(),
                homeData?.cart.toString()
            )
            val layerDrawable = cartMenuItem!!.icon as LayerDrawable

            // Skips the badge when the stored value is the text "null", so a missing cart leaves
            // the current badge as it was.
            if (preferences.getString("cartItems", "0") != null &&
                preferences.getString("cartItems", "0") != "null"
            ) {
                BadgeUtils.setBadgeCount(
                    this,
                    layerDrawable,
                    preferences.getString("cartItems", "0")!!
                )
            }
        }
    }

    /**
     * Puts the bottom bar back to home selected. It first applies the resource colours and images,
     * then, when a theme exists, overrides labels and icons with the footer's selected colour for
     * home and the unselected colour for the other five.
     */
    fun resetBottomNavState() {
        // Reset the bottom nav text colors, home selected
        binding?.bottomNavBinding?.homeLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.primary_color
            )
        )
        binding?.bottomNavBinding?.categoryLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.notificationLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.userLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.offerLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.cardLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )


        if (this.appTheme != null) {
            tintFooterText(binding?.bottomNavBinding?.homeLabel, true)
            tintFooterText(binding?.bottomNavBinding?.categoryLabel, false)
            tintFooterText(binding?.bottomNavBinding?.cardLabel, false)
            tintFooterText(binding?.bottomNavBinding?.notificationLabel, false)
            tintFooterText(binding?.bottomNavBinding?.userLabel, false)
            tintFooterText(binding?.bottomNavBinding?.offerLabel, false)
        }

        // Reset the image for all icons
        categoryIcon?.setImageResource(R.drawable.bottom_category)
        cardIcon?.setImageResource(R.drawable.card_icon)
        // Home gets its selected image here while the other five get their plain images, which is
        // what keeps home marked as current.
        homeIcon?.setImageResource(R.drawable.bottom_home_select)
        notificationIcon?.setImageResource(R.drawable.bottom_notification)
        offerIcon?.setImageResource(R.drawable.bottom_offer)
        userIcon?.setImageResource(R.drawable.bottom_user)

        // Apply the theme colors to the icons
        if (this.appTheme != null) {
            categoryIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_category),
                    false
                )
            )
            homeIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_home_select),
                    true
                )
            )
            cardIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.card_icon),
                    false
                )
            )
            notificationIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_notification),
                    false
                )
            )
            offerIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_offer),
                    false
                )
            )
            userIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_user),
                    false
                )
            )
        }
    }

    /**
     * Stores the list given by the home callback.
     */
    fun setCategories(categories: List<Category>?) {
        this.categories = categories
    }

    /**
     * Gives the same final result as resetBottomNavState, home selected and the rest unselected,
     * but resets icons before labels. It loads images through AppCompatResources, which also
     * handles vector drawables.
     */
    fun resetBottomIcons() {
        // Reset the image for all icons
        categoryIcon?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_category))
        homeIcon?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_home_select))
        cardIcon?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.card_icon))
        notificationIcon?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_notification))
        offerIcon?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_offer))
        userIcon?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_user))

        // Apply the theme colors to the icons
        if (this.appTheme != null) {
            categoryIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_category),
                    false
                )
            )
            homeIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_home_select),
                    true
                )
            )
            cardIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.card_icon),
                    false
                )
            )
            notificationIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_notification),
                    false
                )
            )
            offerIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_offer),
                    false
                )
            )
            userIcon?.setImageDrawable(
                tintFooterIcon(
                    AppCompatResources.getDrawable(this, R.drawable.bottom_user),
                    false
                )
            )
        }

        // Reset the bottom nav text colors, home selected
        binding?.bottomNavBinding?.homeLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.primary_color
            )
        )
        binding?.bottomNavBinding?.categoryLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.cardLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.notificationLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.userLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )
        binding?.bottomNavBinding?.offerLabel?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_bottom_nav_unselected
            )
        )


        if (this.appTheme != null) {
            tintFooterText(binding?.bottomNavBinding?.homeLabel, true)
            tintFooterText(binding?.bottomNavBinding?.categoryLabel, false)
            tintFooterText(binding?.bottomNavBinding?.cardLabel, false)
            tintFooterText(binding?.bottomNavBinding?.notificationLabel, false)
            tintFooterText(binding?.bottomNavBinding?.userLabel, false)
            tintFooterText(binding?.bottomNavBinding?.offerLabel, false)
        }
    }

    /**
     * For each language whose code differs from the current one, sets the menu title to that
     * language's name (when not empty) and recolours the menu. With several other languages the
     * last one wins. The !! calls throw when languages or codes are missing.
     */
    private fun updateLanguageMenu() {
        for (language in homeData!!.languages!!.languages!!) {
            if (homeData!!.languages!!.code!! != language.code!!) {
                if (!language.name.isNullOrEmpty()) {
                    if (optionsMenu != null) {
                        if (optionsMenu!!.findItem(R.id.lang_menu) != null) {
                            optionsMenu!!.findItem(R.id.lang_menu).title = language.name
                        }
                    }
                }
                updateMenuTheme()
            }
        }
    }

    /**
     * Clears the container and rebuilds one view per home_sequence key, in list order. Carousel
     * and category keys match constants exactly. "banner-" and "product-" keys carry a section id
     * after the dash, for example "banner-7" selects banner sections whose section_id is "7".
     * Returns with an empty container when there is no home data.
     */
    private fun setMainPageData() {
        llMainPage.removeAllViews()

        val home = homeData ?: return

        // Iterate over home sequence items
        for (index in 0 until home.home_sequence.size) {
            val key = home.home_sequence[index]
            println(" ********************* $key")

            // Carousel
            if (key.contentEquals(AppConstants.getCarouselKey())) {
                // A missing or empty carousel list adds no view.
                home.carousel?.takeIf { it.size > 0 }?.let { banners ->
                    val bannerBinding = CarouselBinding.inflate(LayoutInflater.from(this))
                    bannerBinding.homeData = home
                    // The carousel gets the same presenter as the main layout, and the banner
                    // items built below go to that presenter, not to the carousel binding.
                    bannerBinding.presenter = binding!!.presenter

                    llMainPage.addView(bannerBinding.root)

                    val bannerItems = ArrayList<BannerItem>()
                    banners.forEach { banner ->
                        bannerItems.add(
                            BannerItem(
                                banner.title!!,
                                banner.image!!,
                                banner.link!!,
                                banner.dominantColor
                            )
                        )
                    }
                    presenter?.setBannerItems(bannerItems)
                }
            }

            // Category
            if (key.contentEquals(AppConstants.getCategoryKey())) {
                home.categories?.takeIf { it.size > 0 }?.let {
                    val categoryBinding = CategoryBinding.inflate(LayoutInflater.from(this))
                    categoryBinding.homeData = home
                    llMainPage.addView(categoryBinding.root)
                }
            }

            // Recently Viewed
            if (key.contentEquals(AppConstants.getRecentlyKey())) {
                // Recently viewed items come from the local product store, not from the home data;
                // an empty or null result adds nothing.
                ProductRepository.getProducts(this)?.takeIf { it.size > 0 }?.let { products ->
                    val recentBinding = RecentViewedBinding.inflate(LayoutInflater.from(this))
                    recentBinding.activity = this

                    val homePageAdapteModels = ArrayList<ProductItem>()
                    for (cartProductIndex in products.indices) {
                        homePageAdapteModels.add(
                            // in ProductItem's order: thumb, price, name, id, special, formatted
                            // special, has options, wishlisted, colour, arabic, percentage, in cart,
                            // quantity, promotional
                            ProductItem(
                                products[cartProductIndex].productImage,
                                products[cartProductIndex].productPrice,
                                products[cartProductIndex].productName,
                                products[cartProductIndex].productId,
                                products[cartProductIndex].productSpecialPrice,
                                products[cartProductIndex].productSpecialPrice,
                                false,
                                products[cartProductIndex].wishlisted,
                                null,
                                null,
                                null,
                                products[cartProductIndex].inCart,
                                products[cartProductIndex].productStock,
                                null,
                            )
                        )
                    }

                    // This view is added 500 ms later, so it is appended after whatever sections
                    // are in the container by then, not at its place in the sequence.
                    Handler().postDelayed({
                        recentBinding.recentViewed.adapter =
                            ProductGridAdapter(this, homePageAdapteModels, 0)
                        setLinearLayout(recentBinding.recentViewed, this, 0)
                        llMainPage.addView(recentBinding.root)
                    }, 500)
                }
            }

            // Banner Section
            if (key.startsWith("banner-")) {

                // The block runs only once the LiveData has an active observer, that is, while
                // this activity is at least started. It adds a hidden placeholder view tagged with
                // key plus index, for example "banner-7" at index 3 gives "banner-73", so the same
                // key repeated in the sequence gets separate views.
                liveData<BannerSection> {
                    try {
                        val bannerBinding = BannerSectionBinding.inflate(LayoutInflater.from(this@MainActivity))

                        bannerBinding.root.tag = "$key$index"
                        llMainPage.addView(bannerBinding.root)
                        bannerBinding.root.visibility = View.GONE
                        // Emit every banner section matching the key's id
                        for (i in 0 until getHomeData()!!.sectionBnrs.size) {
                            // split("-")[1] is the text between the first and second dashes; a
                            // bare "banner-" gives an empty id, which matches only an empty
                            // section_id.
                            if (getHomeData()!!.sectionBnrs[i].section_id == key.split("-")[1]) {
                                // Each matching section is emitted separately, and the observer
                                // fills the same tagged view each time.
                                emit(getHomeData()!!.sectionBnrs[i])
                            }
                        }
                    } catch (e: Exception) {
                        Log.i("ccccc11", e.toString())
                        println(e)
                    }
                }.observe(this) { section ->
                    val banners = section.banners
                    if (banners != null) {
                        // The tagged placeholder added in the builder block is found again by its
                        // tag, and its existing binding is reused instead of inflating a new view.
                        val tBinding = DataBindingUtil.getBinding<BannerSectionBinding>(
                            llMainPage.findViewWithTag<LinearLayout>("$key$index")
                        )
                        tBinding!!.section = section
                        if (banners.size > 0) {
                            val size = banners.size
                            val images = arrayOfNulls<String>(size)
                            // A full-width banner turns the section into a slider
                            var isSlider = false
                            // Any banner 100 wide makes the section a slider; the loop stops at
                            // the first such banner.
                            for (i in 0 until banners.size) {
                                images[i] = banners[i].image
                                if (banners[i].width?.toInt() == 100) {
                                    isSlider = true
                                    break
                                }
                            }
                            if (isSlider) {
                                tBinding.sliderLayout.visibility = View.VISIBLE
                                section.height!!.toDouble()
                                tBinding.bannerContainer.visibility = View.GONE
                            } else {
                                tBinding.sliderPager.visibility = View.GONE
                                tBinding.sliderLayout.visibility = View.GONE
                                tBinding.bannerContainer.visibility = View.VISIBLE
                                tBinding.gridLayout.visibility = View.VISIBLE
                                // Section height is a percentage of the usable screen width
                                val containerHeight =
                                    ((AppUtils.getScreenWidth() - 20) * section.height!! / 100).toInt()
                                val containerParams = FrameLayout.LayoutParams(
                                    AppUtils.getScreenWidth() - 20,
                                    containerHeight
                                )
                                // The 5 px top and bottom margins are applied around the computed
                                // container size.
                                containerParams.setMargins(0, 5, 0, 5)
                                tBinding.bannerContainer.layoutParams = containerParams
                                for (i in 0 until size) {
                                    // Banner width is a percentage of the screen width
                                    val itemWidth =
                                        ((AppUtils.getScreenWidth() - 25) * banners[i].width!! / 100).toInt()
                                    val itemBinding = BannerItemBinding.inflate(LayoutInflater.from(this))
                                    itemBinding.clickHandler = BannerClickListener(this)
                                    itemBinding.banner = HomeBanner(
                                        section.banners[i].image,
                                        section.banners[i].type,
                                        section.banners[i].title,
                                        section.banners[i].link,
                                        section.banners[i].dominantColor,
                                        section.banners[i].width!!
                                    )
                                    itemBinding.sectionHeight = section?.height
                                    itemBinding.viewType = 2
                                    // Kotlin evaluates 10 / banners.size first. With 2 banners, a
                                    // 527 px item and a 530 px container become 522 by 525.
                                    val itemParams = FrameLayout.LayoutParams(
                                        itemWidth - 10 / banners.size,
                                        containerHeight - 10 / banners.size
                                    )
                                    itemParams.setMargins(3, 3, 3, 3)
                                    itemBinding.bannerImage.layoutParams = itemParams
                                    // Adding at index i keeps the banners in the order the section
                                    // lists them.
                                    tBinding.bannerContainer.addView(itemBinding.root, i)
                                }
                            }
                            // The section is shown only after at least one banner was processed; a
                            // section with no banners stays hidden.
                            tBinding.root.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // Product Section
            if (key.startsWith("product-")) {
                // Works like the banner block: a hidden placeholder tagged key plus index, then
                // one emit per product section whose section_id equals the text after "product-".
                liveData<ProductSection> {
                    try {
                        val productBinding =
                            ProductSectionBinding.inflate(LayoutInflater.from(this@MainActivity))
                        productBinding.activity = this@MainActivity
                        productBinding.root.tag = "$key$index"
                        llMainPage.addView(productBinding.root)
                        productBinding.root.visibility = View.GONE

                        // Emit every product section matching the key's id
                        for (i in 0 until getHomeData()!!.sectionProduct.size) {
                            if (getHomeData()!!.sectionProduct[i].section_id == key.split("-")[1]) {
                                emit(getHomeData()!!.sectionProduct[i])
                            }
                        }
                    } catch (e: Exception) {
                        println(e)
                    }
                }.observe(this) { section ->
                    val products = section.products
                    if (products != null) {
                        val sectionLayout = llMainPage.findViewWithTag<LinearLayout>("$key$index")
                        val productBinding = ProductSectionBinding.inflate(LayoutInflater.from(this))
                        val tBinding = DataBindingUtil.getBinding<ProductSectionBinding>(sectionLayout)
                        productBinding.activity = this
                        // A section with an empty product list keeps its placeholder hidden.
                        if (products.size > 0) {
                            tBinding!!.section = section
                            // "View all" passes the raw sequence key and the section title to the
                            // presenter.
                            tBinding.viewAll.setOnClickListener {
                                binding?.presenter?.onSectionSelected(key, section.title)
                            }
                            tBinding.root.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * A true "updateHome" extra on the activity's intent shows the spinner and refetches through
     * the shared home callback.
     */
    fun refreshIfUpdateRequested() {
        if (intent?.hasExtra("updateHome")!! && intent.getBooleanExtra("updateHome", false)) {
            swipeRefreshLayout?.isRefreshing = true
            RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(homeCallback, this))
        }
    }

    /**
     * Called in onCreate after initActivity and before loadHomeData, so the views exist but the
     * cache has not been read yet.
     */
    open fun onPostSetup()  {

    }
    /**
     * Read by the broadcast receiver to rebind home data.
     */
    fun getBinding(): ActivityMainBinding? {
        return binding
    }
    fun getBottomNavHelper(): BottomNavHelper? {
        return bottomNavHelper
    }
    fun getCartMenuItem(): MenuItem? {
        return cartMenuItem
    }

    /** A home_category banner: the category's colour grid (BeautyColorFragment) over the home page. */
    open fun onCategoryClicked(path: String) {
        // The frame is shown before the fragment is added; onBackPressed and onStop hide it again.
        binding?.fragmentFrame?.visibility = View.VISIBLE
        val tag = lorvilia.opencart.mobikul.fragment.BeautyColorFragment::class.java.simpleName
        // The class's simple name serves as both the fragment tag and the back stack entry name.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, lorvilia.opencart.mobikul.fragment.BeautyColorFragment(), tag)
            .addToBackStack(tag).commit()
    }

    protected fun getDrawerToggle(): ActionBarDrawerToggle? {
        return drawerToggle
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1010 is forwarded to the bottom nav helper; other results get only the
        // default handling.
        if (requestCode == 1010) {
            bottomNavHelper?.handleActivityResult()
        }
    }
    /**
     * Two jobs. With exactly one back stack entry, the home layout and bottom bar are restored at
     * once. Then a press more than 2000 ms after the previous prompt only shows the exit message
     * and closes an open start drawer, while a press within 2000 ms goes to the default handling.
     * For example, presses at 10 000 and 11 500 ms reach the default handling; presses at 10 000
     * and 12 500 ms show the message twice.
     */
    override fun onBackPressed() {
        // count the current number of fragments on the back stack
        val currTime = System.currentTimeMillis()
        val count = supportFragmentManager.backStackEntryCount
        if (count == 1) {
            binding?.fragmentFrame?.visibility = View.GONE
            binding?.sortByLayout?.visibility = View.GONE
            binding?.swipeRefreshLayout?.visibility = View.VISIBLE
            resetBottomIcons()
            resetBottomNavState()
        }
        if (currTime - lastBackPressTime > 2000) {
            lastBackPressTime = currTime
            ErrorDialog().showError(this, getString(R.string.press_back_to_exit))
            if (drawerLayout != null) {
                if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout?.closeDrawer(GravityCompat.START)
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (drawerToggle != null) {
            // The toggle keeps its own view of the configuration, so it must hear about changes to
            // keep its state right.
            drawerToggle!!.onConfigurationChanged(newConfig)
        }
    }

    /**
     * Order matters: vector support is enabled before any layout is inflated, the intent's data is
     * read before initActivity binds it, and loadHomeData runs last, because it needs the database
     * and the home callback created above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBase()
        dbHelper = CartDatabase(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        initLayout()
        loadDataFromIntent(intent)

        initActivity()
        onPostSetup()
        loadHomeData()
    }

    /**
     * Returns true without inflating anything; the menu is built in onPrepareOptionsMenu each time
     * it is prepared.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        dbHelper?.close()
    }

    /**
     * Every branch, including the bell, search and unknown items that reach the final line,
     * returns true, so every selection counts as handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Login status is read from the customer preferences file under "isLoggedIn", and defaults
        // to false when missing.
        val isLoggedIn = getSharedPreferences(AppConstants.getCustomerDataKey(), MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)
        when (id) {

            R.id.action_bell-> {
                startActivityWithTransition(this, NotificationActivity::class.java)

            }
            R.id.action_cart -> {
                startActivityWithTransition(this, Cart::class.java)
                return true
            }

            // Picks the last listed language whose code differs from the current one and asks the
            // language helper to switch to it. Example: current "en" with languages en and ar
            // gives SelectOption("en", ar's name, "ar", ar's image). The !! throws when no other
            // language exists.
            R.id.lang_menu -> {
                var afterSelectedLanguage: Language? = null
                for (language in homeData!!.languages!!.languages!!) {
                    if (homeData!!.languages!!.code!! != language.code!!) {
                        updateMenuTheme()
                        afterSelectedLanguage = language
                    }
                }
                languageHelper!!.changeLanguage(
                    SelectOption(
                        homeData!!.languages!!.code!!,
                        afterSelectedLanguage!!.name!!,
                        afterSelectedLanguage.code!!,
                        afterSelectedLanguage.image
                    )
                )
                return true
            }
            R.id.notification_menu -> {
                startActivityWithTransition(this, NotificationActivity::class.java)
                return true
            }
            R.id.search -> {
                startActivityWithTransition(
                    this,
                    SearchDialogActivity::class.java,
                    { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP }
                )

            }

            R.id.wishlist -> {
                // Guests get a snackbar whose OK action only dismisses it, and stay on this
                // screen.
                if (isLoggedIn) {
                    startActivityWithTransition(this, MyWishlistActivity::class.java)
                } else {
                    val string = this.getString(R.string.wishlist_msg)
                    showSnackbar(this, string, Snackbar.LENGTH_LONG) {
                        setAction(getString(R.string.ok)) { }
                    }
                }
                return true
            }
            else -> {}
        }
        return true
    }

    /**
     * syncState runs after the saved state is restored, so the toggle matches whether the drawer
     * is actually open.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (drawerToggle != null) {
            drawerToggle!!.syncState()
        }
    }

    /**
     * Rebuilds the whole menu and stores the menu and cart item for other methods. The cart,
     * language and wishlist items stay hidden and notifications show, but the hidden cart icon
     * still gets its badge from the stored count.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // Cleared first, since the menu is prepared again each time it is shown or invalidated.
        menu.clear()
        inflater.inflate(R.menu.home_menu, menu)
        optionsMenu = menu

        menu.findItem(R.id.action_cart).isVisible = false
        menu.findItem(R.id.lang_menu).isVisible = false
        menu.findItem(R.id.notification_menu).isVisible = true
        cartMenuItem = menu.findItem(R.id.action_cart)

        if (cartMenuItem != null) {
            // Writes the cart value before reading the badge count, so the badge reflects the
            // current home data ("null" text when there is none).
            AppSharedPreference.setPreference(
                this, AppConstants.getCustomerDataKey(),
                AppConstants.getCartItemsKey(), homeData?.cart.toString()
            )
            val layerDrawable = cartMenuItem?.icon as LayerDrawable
            BadgeUtils.setBadgeCount(this, layerDrawable,
                AppSharedPreference.getPreference(this, AppConstants.getCartItemsKey())
            )
        }

        menu.findItem(R.id.action_cart)
            .isVisible =
            false
        menu.findItem(R.id.wishlist).isVisible = false
        updateMenuTheme()
        return true
    }

    /**
     * The first resume starts one network fetch with the spinner showing. A pending update request
     * reloads through loadHomeData, which uses the cache only while no home data exists and
     * otherwise fetches, and then clears the request. The badge is redrawn from the stored count
     * each time.
     */
    public override fun onResume() {
        if (!resumedOnce) {
            resumedOnce = true
            swipeRefreshLayout?.isRefreshing = true
            RetrofitCallback.getHomePageCall(
                this,
                RetrofitCustomCallback(homeCallback, this)
            )
        }
        if (AppSharedPreference.isUpdateRequested(this)) {
            // onDestroy closes the database but keeps the reference, so this creates one only when
            // none was ever assigned.
            if (dbHelper == null)
                dbHelper = CartDatabase(this)
            loadHomeData()
            AppSharedPreference.setUpdateRequested(this, false)
        }

        if (cartMenuItem != null) {
            val layerDrawable = cartMenuItem?.icon as LayerDrawable
            BadgeUtils.setBadgeCount(this, layerDrawable,
                AppSharedPreference.getPreference(this, AppConstants.getCartItemsKey())
            )
        }
        super.onResume()
    }

    public override fun onStart() {
        // Only local broadcasts with this action reach the receiver; onStop removes it, so
        // deliveries while stopped are missed.
        val intentFilter = IntentFilter(AppConstants.getLocalHomeReceiverKey())
        LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, intentFilter)
        super.onStart()
    }

    /**
     * Stops the spinner and returns the screen to the home tab, with the fragment frame hidden and
     * icons reset, so the user comes back to the home page.
     */
    public override fun onStop() {
        if (swipeRefreshLayout != null && swipeRefreshLayout?.isRefreshing!!) {
            swipeRefreshLayout?.isRefreshing = false
        }
        if (timer != null) {
            timer!!.cancel()
        }
        binding?.swipeRefreshLayout?.visibility = View.VISIBLE
        binding?.fragmentFrame?.visibility = View.GONE
        resetBottomIcons()

        // Unregistering here balances the registration in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver)

        super.onStop()
    }

    /**
     * Runs on each user interaction (touch, key or trackball) and sets the notification badge to
     * the number of unread ids stored under "mUnreadNotifications". For example, three stored ids
     * show "3", and an empty or missing set shows "0".
     */
    override fun onUserInteraction() {
        if (getNotificationMenuItem() != null) {
            val sharedPreferences =
                getSharedPreferences("com.lorvilia.mobikul.notification", MODE_MULTI_PROCESS)
            val layerDrawable = getNotificationMenuItem()!!.icon as LayerDrawable

            val array = sharedPreferences.getStringSet(
                "mUnreadNotifications",
                HashSet()
            ) as HashSet<String>

            BadgeUtils.setBadgeCount(this, layerDrawable, "" + array.size)
        }
    }
}
