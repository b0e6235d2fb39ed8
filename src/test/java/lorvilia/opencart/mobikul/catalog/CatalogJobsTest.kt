/*
 * Opens category, search, brand, offer, custom-page, explore and information screens under
 * Robolectric through the app's own handlers, against a StoreServer. It checks which products each
 * screen lists. Many tests start from the bare AppCompatActivity that host() builds, which serves
 * only as context for the handler being tapped, then follow to the screen that handler starts.
 * listed reads product names only from rows that are laid out, after waiting for both the adapter
 * and the layout, so expected lists are the visible rows. Failures, canned answers and held calls
 * are set through StoreFaults and cleared after every test. The session is found from the token
 * the app keeps in its customerData preferences.
 */
package lorvilia.opencart.mobikul.catalog

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.Subcategory
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.actions.CategoryItemClickHandler
import lorvilia.opencart.mobikul.actions.ProductClickListener
import lorvilia.opencart.mobikul.activity.BrowerByBrands
import lorvilia.opencart.mobikul.activity.CMSPage
import lorvilia.opencart.mobikul.activity.CustomActivity
import lorvilia.opencart.mobikul.activity.ExploreProductActivity
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.adapter.FooterMenuAdapter
import lorvilia.opencart.mobikul.adapter.ProductAdapter
import lorvilia.opencart.mobikul.adapter.ProductListAdapter
import lorvilia.opencart.mobikul.binding.BannerItemBinding
import lorvilia.opencart.mobikul.fragment.BeautyColorFragment
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.HomeSections
import lorvilia.opencart.mobikul.model.gethomepage.FooterMenu
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.productcategory.Product
import lorvilia.opencart.mobikul.models.CategoryItem
import lorvilia.opencart.mobikul.models.HomeBanner
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stubserver.StoreServer

/** The category and product listings, each started as the app starts it, against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {

    /**
     * An instance field, so the server comes from a call made for each test instance.
     */
    private val server = AppRunner.useStoreServer()

    /**
     * A bare activity taken through setup, used only as a Context for the handlers and adapters
     * under test.
     */
    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A category row tapped as in the home strip and drawer (CategoryItemClickHandler). */
    private fun tapCategory(path: String, name: String, hasChildren: Boolean = false) {
        val host = host()
        // The View passed is a fresh one on the host, so the handler sees a tap with no
        // surrounding layout. hasChildren decides which screen opens, as the tests with children
        // show.
        CategoryItemClickHandler(host).openCategory(View(host), CategoryItem(name, path, null, null, "#3f51b5", hasChildren))
    }

    private fun products(activity: Activity): RecyclerView = activity.findViewById(R.id.product_recycler)!!

    private fun listed(activity: Activity): List<String> {
        // Both the adapter and the layout must have rows, because the adapter count can run ahead
        // of the laid-out children.
        AppRunner.runUntil("the products") { (products(activity).adapter?.itemCount ?: 0) > 0 && products(activity).childCount > 0 }
        AppRunner.idle(300)
        val recycler = products(activity)
        // Rows without a category_product_name view are skipped, and rows off screen are never
        // counted.
        return (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(R.id.category_product_name)?.text?.toString() }
    }

    private fun openCategoryList(path: String, name: String): CategoryActivity {
        tapCategory(path, name)
        return AppRunner.follow(CategoryActivity::class.java)
    }

    /**
     * Pre-order: each view comes before its children, so textView finds the outermost match first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * first throws if no TextView has exactly that text.
     */
    private fun textView(root: View, text: String): View = views(root).first { it is TextView && it.text.toString() == text }

    /**
     * Reads the preference file and key by their literal names. The !! fails if the server has no
     * session for the saved token.
     */
    private fun session(): StoreServer.Session =
        server.session(RuntimeEnvironment.getApplication().getSharedPreferences("customerData", Context.MODE_PRIVATE).getString("wk_token", null))!!

    /**
     * Clears any failure, canned answer or hold a test set.
     */
    @After
    fun letTheStoreAnswer() = StoreFaults.clear()

    /** Opens a session, as the splash screen does, before a test whose calls the store stand-in never answers itself. */
    private fun openSession() {
        // The home page call's body marks the session as open. onFailure does nothing, so a failed
        // call leaves the wait unmet.
        var home: HomeDataModel? = null
        RetrofitCallback.getHomePageCall(host(), RetrofitCustomCallback(object : Callback<HomeDataModel> {
            override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {
                home = response.body()
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {}
        }, host()))
        AppRunner.runUntil("a session") { home != null }
    }

    /** The texts of the latest toast, which the error messages draw in their own view. */
    private fun toastTexts(): List<String> = AppRunner.texts(ShadowToast.getLatestToast().view!!)

    /** Scrolls [list] back to its top and then to its last row, so that reaching the end is seen again. */
    private fun scrollToTheEndAgain(list: RecyclerView) {
        // Going to 0 first and idling makes the move to the last row a real change the list can
        // react to.
        list.scrollToPosition(0)
        AppRunner.idle(300)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
    }

    @Test
    fun aCategorysProductsAreListed() {
        // Category 24 lists its two products, and the screen's title carries the category name.
        val list = openCategoryList("24", "Phones")
        assertEquals(listOf("Nordwell Phone 10", "Nordwell Phone 10 Lite"), listed(list))
        assertTrue("Phones" in AppRunner.texts(list.window.decorView))
    }

    /** The listing of the search word "l", with its first page shown, and how many products it has in all. */
    private fun firstPageOfTheWordL(): Pair<CategoryActivity, Int> {
        val host = host()
        // A word from the recently viewed list opens CategoryActivity for that search word.
        ProductClickListener(host).onWordClick(View(host), RecentlyViewedEntity().apply { word = "l" })
        val list = AppRunner.follow(CategoryActivity::class.java)
        // The expected count is taken from the catalog: every product whose English name contains
        // "l" in any case.
        val total = StoreServer.loadCatalog().getAsJsonArray("products")
            .count { "l" in it.asJsonObject["name"].asJsonObject["en"].asString.lowercase() }
        // The first page holds 20 rows.
        AppRunner.runUntil("the first page") { products(list).adapter?.itemCount == 20 }
        return list to total
    }

    @Test
    fun scrollingToTheEndOfAListLoadsItsNextPage() {
        val (list, total) = firstPageOfTheWordL()
        // Position 19 is the last row of the first page, and reaching it asks for the next page.
        products(list).scrollToPosition(19)
        // The wait needs the second page to bring the count to the total, so all matches must fit
        // in two pages.
        AppRunner.runUntil("the second page") { products(list).adapter!!.itemCount == total }
        AppRunner.idle(500)
        // Checked again after idling, so no extra page was appended.
        assertEquals(total, products(list).adapter!!.itemCount)
    }

    @Test
    fun theSortSheetReordersTheList() {
        val list = openCategoryList("24", "Phones")
        listed(list)
        list.findViewById<View>(R.id.sort_button)!!.performClick()
        AppRunner.idle(300)
        // The sort sheet is the latest dialog, and its option is found by its text.
        textView(ShadowDialog.getLatestDialog().window!!.decorView, "Name (Z - A)").performClick()
        AppRunner.runUntil("the sorted list") { listed(list).first() == "Nordwell Phone 10 Lite" }
        assertEquals(listOf("Nordwell Phone 10 Lite", "Nordwell Phone 10"), listed(list))
    }

    @Test
    fun chosenFiltersReachTheServerAndTheListShowsAgain() {
        val list = openCategoryList("20", "Desktops")
        // Category 20 lists two products before filtering.
        assertEquals(2, listed(list).size)
        list.findViewById<View>(R.id.filter_button)!!.performClick()
        AppRunner.idle(300)
        val dialog = ShadowDialog.getLatestDialog()
        (textView(dialog.window!!.decorView, "Special offers") as CheckBox).performClick()
        dialog.findViewById<View>(R.id.apply_button)!!.performClick()
        // The list is hidden while the filtered answer loads. The wait needs it visible again with
        // a single row.
        AppRunner.runUntil("the filtered list") { products(list).visibility == View.VISIBLE && listed(list).size == 1 }
        assertEquals(listOf("Bluepeak Tower D500"), listed(list))
    }

    @Test
    fun theViewToggleSwitchesGridAndListAndIsRemembered() {
        val list = openCategoryList("24", "Phones")
        listed(list)
        // Starts as a list, since no grid choice has been saved yet.
        assertFalse(products(list).layoutManager is GridLayoutManager)
        list.findViewById<View>(R.id.view_toggle_icon)!!.performClick()
        assertTrue(products(list).layoutManager is GridLayoutManager)
        // The choice is saved in the categoryView preferences under isGridView, so later screens
        // open the same way.
        assertTrue(list.getSharedPreferences("categoryView", Context.MODE_PRIVATE).getBoolean("isGridView", false))
        // Switching the layout keeps both rows.
        assertEquals(2, listed(list).size)
        list.findViewById<View>(R.id.view_toggle_icon)!!.performClick()
        assertFalse(products(list).layoutManager is GridLayoutManager)
    }

    @Test
    fun aCardAddsToTheCartOpensTheProductAndAsksAGuestToLogInForTheWishlist() {
        val list = openCategoryList("24", "Phones")
        listed(list)
        // The second row of category 24 is product 41.
        val card = products(list).getChildAt(1)
        card.findViewById<View>(R.id.lnr_add_to_cart)!!.performClick()
        // cartCount is the session's own count on the server, which is 1 after the single add.
        AppRunner.runUntil("the cart") { session().cartCount() == 1 }
        assertEquals(1, session().cart["41"])

        // For a guest, the wishlist tap adds nothing on the server and shows a message asking to
        // log in.
        card.findViewById<View>(R.id.category_wishlist)!!.performClick()
        AppRunner.idle(500)
        assertTrue(session().wishlist.isEmpty())
        assertTrue(list.getString(R.string.wishlist_msg) in AppRunner.texts(list.window.decorView))

        // Tapping the card itself opens the product page with its id in idOfProduct.
        card.performClick()
        val product = AppRunner.follow(ViewProductSimple::class.java)
        assertEquals("41", product.intent.getStringExtra("idOfProduct"))
    }

    @Test
    fun offlineTheCachedPageIsShownAndAnUnknownCategoryShowsTheServersMessage() {
        // The first visit to category 57, made online, lets the app keep that page.
        listed(openCategoryList("57", "Tablets"))
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = connectivity.activeNetworkInfo
        // With no active network, the same category must show the kept page with its two products.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(listOf("Bluepeak Tab 11", "Lumora Tab 8 Mini"), listed(openCategoryList("57", "Tablets")))

        // Back online, the unknown category 999 shows the message the server sent.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        val unknown = openCategoryList("999", "Nothing")
        val message = unknown.findViewById<TextView>(R.id.message_text)!!
        AppRunner.runUntil("the message") { message.visibility == View.VISIBLE }
        assertEquals("No such category", message.text.toString())
    }

    @Test
    fun aCategoryWithChildrenShowsItsTreeAndBrandsAndAChildOpensItsProducts() {
        // With hasChildren set, the handler opens Subcategory instead of the product list.
        tapCategory("20", "Desktops", hasChildren = true)
        val sub = AppRunner.follow(Subcategory::class.java)
        val tree = sub.findViewById<RecyclerView>(R.id.sub_category_list)!!
        // Category 20 has two children, and one brand is shown on the same screen.
        AppRunner.runUntil("the sub-categories") { tree.childCount == 2 }
        val shown = AppRunner.texts(sub.window.decorView)
        assertTrue(shown.containsAll(listOf("PC", "All-in-one", "Bluepeak")))

        textView(tree, "PC").performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        // The child's id is passed as the parent and child path joined by an underscore, here
        // 20_26.
        assertEquals("20_26", list.intent.getStringExtra("ID"))
        assertEquals(listOf("Bluepeak Tower D500"), listed(list))
    }

    @Test
    fun theCategoriesTabShowsTheTopCategoriesAndATileOpensItsProducts() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        // The home page is up once llMainPage has children.
        AppRunner.runUntil("the home page") { main.findViewById<ViewGroup>(R.id.llMainPage)!!.childCount > 0 }
        main.findViewById<View>(R.id.category_tab)!!.performClick()
        AppRunner.runUntil("the categories grid") { main.findViewById<RecyclerView>(R.id.subcategory_v3_recylcer)?.childCount ?: 0 > 0 }
        AppRunner.idle(300)
        val grid = main.findViewById<RecyclerView>(R.id.subcategory_v3_recylcer)!!
        // Top-level categories are those whose parent_id is "0", and the grid must hold one tile
        // for each.
        val topCategories = StoreServer.loadCatalog().getAsJsonArray("categories").map { it.asJsonObject }
            .filter { it["parent_id"].asString == "0" }.map { it["name"].asJsonObject["en"].asString }
        assertEquals(topCategories.size, grid.adapter!!.itemCount)
        // Scrolls the Phones tile into the laid-out rows before they are searched by text.
        grid.scrollToPosition(topCategories.indexOf("Phones"))
        AppRunner.idle(300)
        val tile = (0 until grid.childCount).map { grid.getChildAt(it) }.first { "Phones" in AppRunner.texts(it) }
        tile.findViewById<View>(R.id.lnr_cats)!!.performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        assertEquals(listOf("Nordwell Phone 10", "Nordwell Phone 10 Lite"), listed(list))
    }

    @Test
    fun theBrandFilterNarrowsACategorysBrands() {
        tapCategory("20", "Desktops", hasChildren = true)
        val sub = AppRunner.follow(Subcategory::class.java)
        val brands = sub.findViewById<RecyclerView>(R.id.brand_list)!!
        // Category 20 has a single brand.
        AppRunner.runUntil("the brands") { (brands.adapter?.itemCount ?: 0) == 1 }
        // The filter narrows at once and ignores case. Part of another brand's name gives no rows,
        // while BLUE keeps the one brand.
        sub.findViewById<EditText>(R.id.brand_filter)!!.setText("nord")
        assertEquals(0, brands.adapter!!.itemCount)
        sub.findViewById<EditText>(R.id.brand_filter)!!.setText("BLUE")
        assertEquals(1, brands.adapter!!.itemCount)
        AppRunner.idle(300)
        brands.getChildAt(0).performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        // The brand's list holds its products from several categories, not only from category 20.
        assertEquals(listOf("Bluepeak Tower D500", "Bluepeak All-in-one 24", "Bluepeak Tab 11"), listed(list))
    }

    @Test
    fun theHomeCarouselsBrandsListAndABrandsProducts() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        AppRunner.runUntil("the carousel") { main.findViewById<View>(R.id.browse_brands) != null }
        AppRunner.idle(500)
        main.findViewById<View>(R.id.browse_brands)!!.performClick()
        val brands = AppRunner.follow(BrowerByBrands::class.java)
        val grid = brands.findViewById<RecyclerView>(R.id.brands_recycler_view)!!
        // Three brands are in the grid, and the first carries manufacturer id 5 into the list.
        AppRunner.runUntil("the brand grid") { grid.childCount == 3 }
        grid.getChildAt(0).performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        assertEquals("5", list.intent.getStringExtra("manufacturer_id"))
        assertEquals(listOf("Nordwell Phone 10", "Nordwell Phone 10 Lite", "Nordwell Camera C200"), listed(list))
    }

    /**
     * Two home banners that HomeSections sends to OfferActivity, one for the offers and one for
     * the latest products.
     */
    private val summerOffers = HomeBanner("catalog/banner-summer.png", "offer_products", "Summer offers", "offers", null, 100.0)
    private val newArrivals = HomeBanner("catalog/new.png", "latest_products", "New arrivals", "latest", null, 100.0)

    /** The offers screen that the home [banner] opens, and its product grid. */
    private fun offersFrom(banner: HomeBanner): Pair<OfferActivity, RecyclerView> {
        // The banner action starts OfferActivity from the host, and follow yields it.
        HomeSections.handleBannerAction(banner, host())
        val offers = AppRunner.follow(OfferActivity::class.java)
        return offers to offers.findViewById(R.id.products_recycler)!!
    }

    @Test
    fun theOffersBannerListsTheOffersOnceAndSortsThem() {
        val (offers, grid) = offersFrom(summerOffers)
        // Waits for 5, idles a full second and checks again, so a second load appending the same
        // offers would be caught.
        AppRunner.runUntil("the offers") { grid.adapter?.itemCount == 5 }
        AppRunner.idle(1_000)
        assertEquals(5, grid.adapter!!.itemCount)

        offers.findViewById<View>(R.id.sort_layout)!!.performClick()
        AppRunner.idle(300)
        textView(ShadowDialog.getLatestDialog().window!!.decorView, "Price (High > Low)").performClick()
        // Sorting asks the server again. The wait needs the first name to change to the dearest
        // product.
        AppRunner.runUntil("the sorted offers") { offers.products.size == 5 && offers.products[0].name == "Lumora Book 14" }
        assertEquals(listOf("Lumora Book 14", "Bluepeak Tower D500", "Nordwell Camera C200", "Nordwell Phone 10", "Lumora Tab 8 Mini"),
            offers.products.map { it.name })
    }

    @Test
    fun theLatestProductsLoadTheNextPageWhenScrolledToTheEnd() {
        val (latest, grid) = offersFrom(newArrivals)
        // Every product in the catalog is among the latest products.
        val total = StoreServer.loadCatalog().getAsJsonArray("products").size()
        // The latest products come in pages of 10.
        AppRunner.runUntil("the first page") { grid.adapter?.itemCount == 10 }
        // Each round scrolls to the last row shown and waits for the count to grow, until every
        // product is listed.
        while (grid.adapter!!.itemCount < total) {
            val shown = grid.adapter!!.itemCount
            grid.scrollToPosition(shown - 1)
            AppRunner.runUntil("the page after $shown") { grid.adapter!!.itemCount > shown }
        }
        AppRunner.idle(500)
        assertEquals(total, latest.products.size)
        // The set of ids must be as large as the list, so no page was added twice.
        assertEquals(total, latest.products.map { it.productId }.toSet().size)
    }

    @Test
    fun aCustomPageShowsItsSectionsAndASectionsViewAllOpensItsList() {
        // A custom_page banner opens CustomActivity for page 1.
        HomeSections.handleBannerAction(HomeBanner("catalog/deals.png", "custom_page", "Deals", "1", null, 100.0), host())
        val page = AppRunner.follow(CustomActivity::class.java)
        val sections = page.findViewById<ViewGroup>(R.id.llMainPage)!!
        AppRunner.runUntil("the page's sections") { "Special offers" in AppRunner.texts(sections) }
        AppRunner.idle(500)
        // The section's view-all passes the type product-1 to CategoryActivity.
        page.findViewById<View>(R.id.view_all)!!.performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        assertEquals("product-1", list.intent.getStringExtra("type"))
        assertTrue(listed(list).isNotEmpty())
    }

    @Test
    fun aCustomNotificationListsItsPagesProducts() {
        val app = RuntimeEnvironment.getApplication()
        // The splash screen gets extras as a notification would carry them: type Custom and id 1.
        Robolectric.buildActivity(SplashScreen::class.java, android.content.Intent(app, SplashScreen::class.java).putExtra("type", "Custom").putExtra("id", "1")).setup()
        val shown = listed(AppRunner.follow(CategoryActivity::class.java))
        // The page's products are the server's products that have a special, in server order. Only
        // as many as are laid out are compared.
        val specials = server.products().filter { StoreServer.hasSpecial(it) }.map { it["name"].asJsonObject["en"].asString }
        assertEquals(specials.take(shown.size), shown)
    }

    @Test
    fun aFooterLinkShowsTheInformationPage() {
        val host = host()
        // One footer row is parsed from JSON and bound by hand through the adapter.
        val footer = FooterMenuAdapter(host, arrayListOf(Gson().fromJson("""{"title":"About us","information_id":"4"}""", FooterMenu::class.java)), 0)
        val row = footer.onCreateViewHolder(FrameLayout(host), 0)
        footer.onBindViewHolder(row, 0)
        row.binding.itemLayout.performClick()
        val page = AppRunner.follow(CMSPage::class.java)
        val web = page.findViewById<WebView>(R.id.webView)!!
        // The page text is loaded into the WebView as data, which its shadow records.
        AppRunner.runUntil("the page's text") { shadowOf(web).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Demo Store sells computers, phones and cameras."))
        assertTrue("About us" in AppRunner.texts(page.window.decorView))
    }

    @Test
    fun exploreShowsTheListsProductsOneAPage() {
        // Category 57 has two products, and explore gives each its own page.
        val list = openCategoryList("57", "Tablets")
        listed(list)
        list.findViewById<View>(R.id.explore_button)!!.performClick()
        val explore = AppRunner.follow(ExploreProductActivity::class.java)
        val pages = explore.findViewById<RecyclerView>(R.id.explore_recycler)!!
        AppRunner.runUntil("the explore pages") { pages.childCount > 0 }
        assertEquals(2, pages.adapter!!.itemCount)
        assertTrue("Bluepeak Tab 11" in AppRunner.texts(pages))
    }

    @Test
    fun aFailedPageOfAListEndsTheWaitAndIsAskedForAgainAndAFailedFirstPageSaysSo() {
        val (list, total) = firstPageOfTheWordL()
        // The next page fails with the failure set by 0. The list's progress bar must be gone
        // after a second.
        StoreFaults.fail("productCategory", 0)
        products(list).scrollToPosition(19)
        AppRunner.idle(1_000)
        assertEquals(View.GONE, list.findViewById<View>(R.id.progress_bar)!!.visibility)
        StoreFaults.clear()
        // Asked again once the failure is cleared, the second page arrives.
        scrollToTheEndAgain(products(list))
        AppRunner.runUntil("the second page") { products(list).adapter!!.itemCount == total }

        // A first page that fails with 500 shows the something-went-wrong message and hides the
        // progress view.
        StoreFaults.fail("productCategory", 500)
        val failed = openCategoryList("24", "Phones")
        val message = failed.findViewById<TextView>(R.id.message_text)!!
        AppRunner.runUntil("the failure") { message.isShown }
        assertEquals(failed.getString(R.string.something_went_wrog), message.text.toString())
        assertEquals(View.GONE, failed.findViewById<View>(R.id.progress_view)!!.visibility)
    }

    @Test
    fun theColourGridKeepsItsListOnAReturnAsksForAFailedPageAgainAndEmptiesForAFailedSort() {
        val main = AppRunner.home()
        // The home banner of type home_category is found through its data binding. Tapping its
        // image puts BeautyColorFragment into fragmentContainer.
        val banner = AppRunner.find(main.window.decorView) { (DataBindingUtil.getBinding<ViewDataBinding>(it) as? BannerItemBinding)?.banner?.type == "home_category" }!!
        DataBindingUtil.getBinding<BannerItemBinding>(banner)!!.bannerImage.performClick()
        AppRunner.idle(300)
        val grid = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BeautyColorFragment
        // The colour grid's pages hold 10 products.
        AppRunner.runUntil("the first page") { grid.productList.size == 10 }
        // Leaving and coming back: the view is made again and the fragment resumed.
        main.supportFragmentManager.beginTransaction().detach(grid).commitNow()
        main.supportFragmentManager.beginTransaction().attach(grid).commitNow()
        // After the return the list is not loaded again from the start: it still has 10 rows, not
        // 20 or 0.
        AppRunner.idle(1_000)
        assertEquals(10, grid.productList.size)
        val rows = AppRunner.find(grid.requireView()) { it is RecyclerView } as RecyclerView
        assertEquals(10, rows.adapter?.itemCount)

        // The next page fails. The progress bar is taken as the first ProgressBar in the
        // fragment's view.
        StoreFaults.fail("productCategory", 0)
        rows.scrollToPosition(9)
        AppRunner.idle(1_000)
        AppRunner.runUntil("the wait's end") { AppRunner.find(grid.requireView()) { it is ProgressBar }!!.visibility == View.GONE }
        StoreFaults.clear()
        // Asked again, the second page adds 2, making 12 distinct products.
        scrollToTheEndAgain(rows)
        AppRunner.runUntil("the second page") { grid.productList.size == 12 }
        assertEquals(12, grid.productList.map { it.productId }.toSet().size)

        StoreFaults.fail("productCategory", 500)
        // The sort comes from MainActivity's popup menu. Its listener is called through the shadow
        // with the item found by its title.
        main.getBinding()!!.sortByLayout.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick((0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == "Price (Low > High)" })
        AppRunner.idle(1_000)
        // A sort that fails with 500 leaves the grid with no rows.
        AppRunner.runUntil("the empty grid") { rows.childCount == 0 }
    }

    @Test
    fun aFailedOffersPageEndsTheWaitAndIsAskedForAgainAndAFailedSortEmptiesTheGrid() {
        val (latest, grid) = offersFrom(newArrivals)
        AppRunner.runUntil("the first page") { grid.adapter?.itemCount == 10 }
        // The same path for the latest products. The next page fails, and offerBinding's progress
        // bar must end hidden.
        StoreFaults.fail("getSpecailProduct", 0)
        grid.scrollToPosition(9)
        AppRunner.idle(1_000)
        AppRunner.runUntil("the wait's end") { latest.offerBinding.progressBar.visibility == View.GONE }
        StoreFaults.clear()
        scrollToTheEndAgain(grid)
        // Asked again, the second page makes 20 distinct products.
        AppRunner.runUntil("the second page") { grid.adapter!!.itemCount == 20 }
        assertEquals(20, latest.products.map { it.productId }.toSet().size)

        StoreFaults.fail("getSpecailProduct", 500)
        latest.findViewById<View>(R.id.sort_layout)!!.performClick()
        AppRunner.idle(300)
        textView(ShadowDialog.getLatestDialog().window!!.decorView, "Price (High > Low)").performClick()
        AppRunner.idle(1_000)
        // A failed sort empties the grid and leaves no DialogHelper dialog showing.
        AppRunner.runUntil("the empty grid") { grid.childCount == 0 }
        assertFalse(DialogHelper.dialog?.isShowing == true)
    }

    @Test
    fun offersWithoutSortsOpenAnEmptySortSheet() {
        // The first call in this test gets a canned answer, so a session is opened beforehand.
        openSession()
        // The answer holds one product and no sort options.
        StoreFaults.answer("getSpecailProduct", """{"error":0,"product_total":1,"latest_products":[{"product_id":"41","name":"Nordwell Phone 10",
            "price":"${'$'}1,000.00","special":"0","formatted_special":"","promotional":"","quantity":"5"}]}""")
        // Only the activity is taken from the pair.
        val (offers) = offersFrom(summerOffers)
        AppRunner.runUntil("the offer") { offers.products.size == 1 }
        offers.findViewById<View>(R.id.sort_layout)!!.performClick()
        AppRunner.idle(300)
        // The sort sheet still opens, with nothing to choose.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aCustomPageThatFailsToLoadStopsWaitingAndSaysSo() {
        openSession()
        // The page's sections call fails with 500. The progress bar must hide, and the error text
        // must appear in the toast's own view.
        StoreFaults.fail("getPageSection", 500)
        HomeSections.handleBannerAction(HomeBanner("catalog/deals.png", "custom_page", "Deals", "1", null, 100.0), host())
        val page = AppRunner.follow(CustomActivity::class.java)
        AppRunner.runUntil("the wait's end") { page.findViewById<View>(R.id.custom_progress_bar)!!.visibility == View.GONE }
        assertTrue(page.getString(R.string.something_went_wrog) in toastTexts())
    }

    @Test
    fun theCategoriesTabWithoutCategoriesOrLeftBeforeTheAnswerStaysUp() {
        val main = AppRunner.home()
        // A home answer without categories, with the kept home data cleared, leaves the categories
        // grid without an adapter.
        StoreFaults.answer("getHomepage", """{"error":0}""")
        MainActivity.setHomeData(null)
        main.findViewById<View>(R.id.category_tab)!!.performClick()
        AppRunner.idle(1_000)
        assertEquals(null, main.findViewById<RecyclerView>(R.id.subcategory_v3_recylcer)!!.adapter)

        StoreFaults.clear()
        // The call is held and the home tab chosen before it is released. The late answer must not
        // finish MainActivity.
        StoreFaults.hold("getHomepage")
        MainActivity.setHomeData(null)
        main.findViewById<View>(R.id.category_tab)!!.performClick()
        AppRunner.idle(300)
        main.findViewById<View>(R.id.home_tab)!!.performClick()
        AppRunner.idle(300)
        StoreFaults.release("getHomepage")
        AppRunner.idle(1_000)
        assertFalse(main.isFinishing)
    }

    @Test
    fun explorePagesShowAProductWithoutAPictureAndKeepTheLatestBlur() {
        val app = RuntimeEnvironment.getApplication()
        // A product with an empty thumb still gets a page showing its name.
        val plain = Product().apply { productId = "41"; name = "Nordwell Phone 10"; thumb = ""; price = "${'$'}1,000.00" }
        val explore = Robolectric.buildActivity(ExploreProductActivity::class.java, android.content.Intent(app, ExploreProductActivity::class.java)
            .putExtra("exploreProducts", arrayListOf(plain))).setup().get()
        val pages = explore.findViewById<RecyclerView>(R.id.explore_recycler)!!
        AppRunner.runUntil("the page") { pages.childCount == 1 }
        assertTrue("Nordwell Phone 10" in AppRunner.texts(pages))

        // A row bound to a picture still on its way, then to another: the late blur is dropped.
        StoreFaults.hold("/image/catalog/late.png")
        // The store's base URL is read from the system property that StoreServer names.
        val store = System.getProperty(StoreServer.URL_PROPERTY)
        val blur = ImageView(explore)
        val adapter = ProductAdapter(emptyList(), explore, null, null)
        // Two loads onto the same blur view, the first held by the server. The second load sets
        // the blur first.
        adapter.loadImage(ImageView(explore), blur, store + "image/catalog/late.png")
        adapter.loadImage(ImageView(explore), blur, store + "image/catalog/now.png")
        AppRunner.runUntil("the blur") { blur.drawable != null }
        val shown = blur.drawable
        StoreFaults.release("/image/catalog/late.png")
        // Real time is allowed to pass so the held answer can arrive before the looper is idled.
        Thread.sleep(1_000)
        AppRunner.idle(500)
        // The same drawable object must remain, showing that the late answer did not replace it.
        assertSame(shown, blur.drawable)
    }

    @Test
    fun aRecycledProductCardShowsItsOwnButtonAndSaleLabel() {
        val host = host()
        // The app's local cart records two of product 41, and the language is Arabic.
        CartDatabase(host).saveData(AppConstants.getAddToCart(), """{"products":[{"product_id":"41","quantity":"2"}]}""", null)
        AppSharedPreference.setLanguageCode(host, "ar")
        // The local function varies only the id, quantity and discount percentage; every other
        // argument is fixed.
        fun card(id: String, quantity: String, percentage: String?) =
            ProductItem(null, "${'$'}10.00", "Card $id", id, "0", null, false, false, null, false, percentage, false, quantity, null)
        // Product 41 has quantity 2 and a discount of 20. Product 42 has quantity 5 and no
        // discount.
        val adapter = ProductListAdapter(host, arrayListOf(card("41", "2", "20"), card("42", "5", null)), 0)
        val row = adapter.onCreateViewHolder(FrameLayout(host), 0)
        adapter.onBindViewHolder(row, 0)
        // With all of product 41's quantity in the local cart, its add area is disabled and the
        // Arabic discount label shows.
        assertFalse(row.getBinding().lnrAddToCart.isEnabled)
        assertEquals(View.VISIBLE, row.getBinding().discountLabelArabic.visibility)

        // The same holder rebound to product 42 must reset both: the add area is enabled and
        // clickable, its label is restored, and the discount label is gone.
        adapter.onBindViewHolder(row, 1)
        assertTrue(row.getBinding().lnrAddToCart.isEnabled && row.getBinding().lnrAddToCart.isClickable)
        assertEquals(host.getString(R.string.add_to_cart), row.getBinding().addToCart.text.toString())
        assertEquals(View.GONE, row.getBinding().discountLabelArabic.visibility)
    }
}
