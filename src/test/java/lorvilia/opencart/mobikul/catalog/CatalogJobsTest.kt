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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.Subcategory
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.actions.CategoryClickHandler2
import lorvilia.opencart.mobikul.actions.ProductClickListener
import lorvilia.opencart.mobikul.activity.BrowerByBrands
import lorvilia.opencart.mobikul.activity.CMSPage
import lorvilia.opencart.mobikul.activity.CustomActivity
import lorvilia.opencart.mobikul.activity.ExploreProductActivity
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.adapter.FooterMenuAdapter
import lorvilia.opencart.mobikul.image.HomeSections
import lorvilia.opencart.mobikul.model.gethomepage.FooterMenu
import lorvilia.opencart.mobikul.models.CategoryItem
import lorvilia.opencart.mobikul.models.HomeBanner
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StoreServer

/** The category and product listings, each started as the app starts it, against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {

    private val server = AppRunner.useStoreServer()

    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A category row tapped as in the home strip and drawer (CategoryClickHandler2). */
    private fun tapCategory(path: String, name: String, hasChildren: Boolean = false) {
        val host = host()
        CategoryClickHandler2(host).openCategory(View(host), CategoryItem(name, path, null, null, "#3f51b5", hasChildren))
    }

    private fun products(activity: Activity): RecyclerView = activity.findViewById(R.id.product_recycler)!!

    private fun listed(activity: Activity): List<String> {
        AppRunner.runUntil("the products") { (products(activity).adapter?.itemCount ?: 0) > 0 && products(activity).childCount > 0 }
        AppRunner.idle(300)
        val recycler = products(activity)
        return (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(R.id.category_product_name)?.text?.toString() }
    }

    private fun openCategoryList(path: String, name: String): CategoryActivity {
        tapCategory(path, name)
        return AppRunner.follow(CategoryActivity::class.java)
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun textView(root: View, text: String): View = views(root).first { it is TextView && it.text.toString() == text }

    private fun session(): StoreServer.Session =
        server.session(RuntimeEnvironment.getApplication().getSharedPreferences("customerData", Context.MODE_PRIVATE).getString("wk_token", null))!!

    @Test
    fun aCategorysProductsAreListed() {
        val list = openCategoryList("24", "Phones")
        assertEquals(listOf("Nordwell Phone 10", "Nordwell Phone 10 Lite"), listed(list))
        assertTrue("Phones" in AppRunner.texts(list.window.decorView))
    }

    @Test
    fun scrollingToTheEndOfAListLoadsItsNextPage() {
        val host = host()
        ProductClickListener(host).onWordClick(View(host), RecentlyViewedEntity().apply { word = "l" })
        val list = AppRunner.follow(CategoryActivity::class.java)
        val total = StoreServer.loadCatalog().getAsJsonArray("products")
            .count { "l" in it.asJsonObject["name"].asJsonObject["en"].asString.lowercase() }
        AppRunner.runUntil("the first page") { products(list).adapter?.itemCount == 20 }
        products(list).scrollToPosition(19)
        AppRunner.runUntil("the second page") { products(list).adapter!!.itemCount == total }
        AppRunner.idle(500)
        assertEquals(total, products(list).adapter!!.itemCount)
    }

    @Test
    fun theSortSheetReordersTheList() {
        val list = openCategoryList("24", "Phones")
        listed(list)
        list.findViewById<View>(R.id.sort_button)!!.performClick()
        AppRunner.idle(300)
        textView(ShadowDialog.getLatestDialog().window!!.decorView, "Name (Z - A)").performClick()
        AppRunner.runUntil("the sorted list") { listed(list).first() == "Nordwell Phone 10 Lite" }
        assertEquals(listOf("Nordwell Phone 10 Lite", "Nordwell Phone 10"), listed(list))
    }

    @Test
    fun chosenFiltersReachTheServerAndTheListShowsAgain() {
        val list = openCategoryList("20", "Desktops")
        assertEquals(2, listed(list).size)
        list.findViewById<View>(R.id.filter_button)!!.performClick()
        AppRunner.idle(300)
        val dialog = ShadowDialog.getLatestDialog()
        (textView(dialog.window!!.decorView, "Special offers") as CheckBox).performClick()
        dialog.findViewById<View>(R.id.apply_button)!!.performClick()
        AppRunner.runUntil("the filtered list") { products(list).visibility == View.VISIBLE && listed(list).size == 1 }
        assertEquals(listOf("Bluepeak Tower D500"), listed(list))
    }

    @Test
    fun theViewToggleSwitchesGridAndListAndIsRemembered() {
        val list = openCategoryList("24", "Phones")
        listed(list)
        assertFalse(products(list).layoutManager is GridLayoutManager)
        list.findViewById<View>(R.id.view_toggle_icon)!!.performClick()
        assertTrue(products(list).layoutManager is GridLayoutManager)
        assertTrue(list.getSharedPreferences("categoryView", Context.MODE_PRIVATE).getBoolean("isGridView", false))
        assertEquals(2, listed(list).size)
        list.findViewById<View>(R.id.view_toggle_icon)!!.performClick()
        assertFalse(products(list).layoutManager is GridLayoutManager)
    }

    @Test
    fun aCardAddsToTheCartOpensTheProductAndAsksAGuestToLogInForTheWishlist() {
        val list = openCategoryList("24", "Phones")
        listed(list)
        val card = products(list).getChildAt(1)
        card.findViewById<View>(R.id.lnr_add_to_cart)!!.performClick()
        AppRunner.runUntil("the cart") { session().cartCount() == 1 }
        assertEquals(1, session().cart["41"])

        card.findViewById<View>(R.id.category_wishlist)!!.performClick()
        AppRunner.idle(500)
        assertTrue(session().wishlist.isEmpty())
        assertTrue(list.getString(R.string.wishlist_msg) in AppRunner.texts(list.window.decorView))

        card.performClick()
        val product = AppRunner.follow(ViewProductSimple::class.java)
        assertEquals("41", product.intent.getStringExtra("idOfProduct"))
    }

    @Test
    fun offlineTheCachedPageIsShownAndAnUnknownCategoryShowsTheServersMessage() {
        listed(openCategoryList("57", "Tablets"))
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(listOf("Bluepeak Tab 11", "Lumora Tab 8 Mini"), listed(openCategoryList("57", "Tablets")))

        shadowOf(connectivity).setActiveNetworkInfo(online)
        val unknown = openCategoryList("999", "Nothing")
        val message = unknown.findViewById<TextView>(R.id.message_text)!!
        AppRunner.runUntil("the message") { message.visibility == View.VISIBLE }
        assertEquals("No such category", message.text.toString())
    }

    @Test
    fun aCategoryWithChildrenShowsItsTreeAndBrandsAndAChildOpensItsProducts() {
        tapCategory("20", "Desktops", hasChildren = true)
        val sub = AppRunner.follow(Subcategory::class.java)
        val tree = sub.findViewById<RecyclerView>(R.id.sub_category_list)!!
        AppRunner.runUntil("the sub-categories") { tree.childCount == 2 }
        val shown = AppRunner.texts(sub.window.decorView)
        assertTrue(shown.containsAll(listOf("PC", "All-in-one", "Bluepeak")))

        textView(tree, "PC").performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        assertEquals("20_26", list.intent.getStringExtra("ID"))
        assertEquals(listOf("Bluepeak Tower D500"), listed(list))
    }

    @Test
    fun theCategoriesTabShowsTheTopCategoriesAndATileOpensItsProducts() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        AppRunner.runUntil("the home page") { main.findViewById<ViewGroup>(R.id.llMainPage)!!.childCount > 0 }
        main.findViewById<View>(R.id.category_tab)!!.performClick()
        AppRunner.runUntil("the categories grid") { main.findViewById<RecyclerView>(R.id.subcategory_v3_recylcer)?.childCount ?: 0 > 0 }
        AppRunner.idle(300)
        val grid = main.findViewById<RecyclerView>(R.id.subcategory_v3_recylcer)!!
        val topCategories = StoreServer.loadCatalog().getAsJsonArray("categories").map { it.asJsonObject }
            .filter { it["parent_id"].asString == "0" }.map { it["name"].asJsonObject["en"].asString }
        assertEquals(topCategories.size, grid.adapter!!.itemCount)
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
        AppRunner.runUntil("the brands") { (brands.adapter?.itemCount ?: 0) == 1 }
        sub.findViewById<EditText>(R.id.brand_filter)!!.setText("nord")
        assertEquals(0, brands.adapter!!.itemCount)
        sub.findViewById<EditText>(R.id.brand_filter)!!.setText("BLUE")
        assertEquals(1, brands.adapter!!.itemCount)
        AppRunner.idle(300)
        brands.getChildAt(0).performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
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
        AppRunner.runUntil("the brand grid") { grid.childCount == 3 }
        grid.getChildAt(0).performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        assertEquals("5", list.intent.getStringExtra("manufacturer_id"))
        assertEquals(listOf("Nordwell Phone 10", "Nordwell Phone 10 Lite", "Nordwell Camera C200"), listed(list))
    }

    @Test
    fun theOffersBannerListsTheOffersOnceAndSortsThem() {
        HomeSections.handleBannerAction(HomeBanner("catalog/banner-summer.png", "offer_products", "Summer offers", "offers", null, 100.0), host())
        val offers = AppRunner.follow(OfferActivity::class.java)
        val grid = offers.findViewById<RecyclerView>(R.id.products_recycler)!!
        AppRunner.runUntil("the offers") { grid.adapter?.itemCount == 5 }
        AppRunner.idle(1_000)
        assertEquals(5, grid.adapter!!.itemCount)

        offers.findViewById<View>(R.id.sort_layout)!!.performClick()
        AppRunner.idle(300)
        textView(ShadowDialog.getLatestDialog().window!!.decorView, "Price (High > Low)").performClick()
        AppRunner.runUntil("the sorted offers") { offers.products.size == 5 && offers.products[0].name == "Lumora Book 14" }
        assertEquals(listOf("Lumora Book 14", "Bluepeak Tower D500", "Nordwell Camera C200", "Nordwell Phone 10", "Lumora Tab 8 Mini"),
            offers.products.map { it.name })
    }

    @Test
    fun theLatestProductsLoadTheNextPageWhenScrolledToTheEnd() {
        HomeSections.handleBannerAction(HomeBanner("catalog/new.png", "latest_products", "New arrivals", "latest", null, 100.0), host())
        val latest = AppRunner.follow(OfferActivity::class.java)
        val grid = latest.findViewById<RecyclerView>(R.id.products_recycler)!!
        val total = StoreServer.loadCatalog().getAsJsonArray("products").size()
        AppRunner.runUntil("the first page") { grid.adapter?.itemCount == 10 }
        while (grid.adapter!!.itemCount < total) {
            val shown = grid.adapter!!.itemCount
            grid.scrollToPosition(shown - 1)
            AppRunner.runUntil("the page after $shown") { grid.adapter!!.itemCount > shown }
        }
        AppRunner.idle(500)
        assertEquals(total, latest.products.size)
        assertEquals(total, latest.products.map { it.productId }.toSet().size)
    }

    @Test
    fun aCustomPageShowsItsSectionsAndASectionsViewAllOpensItsList() {
        HomeSections.handleBannerAction(HomeBanner("catalog/deals.png", "custom_page", "Deals", "1", null, 100.0), host())
        val page = AppRunner.follow(CustomActivity::class.java)
        val sections = page.findViewById<ViewGroup>(R.id.llMainPage)!!
        AppRunner.runUntil("the page's sections") { "Special offers" in AppRunner.texts(sections) }
        AppRunner.idle(500)
        page.findViewById<View>(R.id.view_all)!!.performClick()
        val list = AppRunner.follow(CategoryActivity::class.java)
        assertEquals("product-1", list.intent.getStringExtra("type"))
        assertTrue(listed(list).isNotEmpty())
    }

    @Test
    fun aCustomNotificationListsItsPagesProducts() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashScreen::class.java, android.content.Intent(app, SplashScreen::class.java).putExtra("type", "Custom").putExtra("id", "1")).setup()
        val shown = listed(AppRunner.follow(CategoryActivity::class.java))
        val specials = server.products().filter { StoreServer.hasSpecial(it) }.map { it["name"].asJsonObject["en"].asString }
        assertEquals(specials.take(shown.size), shown)
    }

    @Test
    fun aFooterLinkShowsTheInformationPage() {
        val host = host()
        val footer = FooterMenuAdapter(host, arrayListOf(Gson().fromJson("""{"title":"About us","information_id":"4"}""", FooterMenu::class.java)), 0)
        val row = footer.onCreateViewHolder(FrameLayout(host), 0)
        footer.onBindViewHolder(row, 0)
        row.binding.itemLayout.performClick()
        val page = AppRunner.follow(CMSPage::class.java)
        val web = page.findViewById<WebView>(R.id.webView)!!
        AppRunner.runUntil("the page's text") { shadowOf(web).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Demo Store sells computers, phones and cameras."))
        assertTrue("About us" in AppRunner.texts(page.window.decorView))
    }

    @Test
    fun exploreShowsTheListsProductsOneAPage() {
        val list = openCategoryList("57", "Tablets")
        listed(list)
        list.findViewById<View>(R.id.explore_button)!!.performClick()
        val explore = AppRunner.follow(ExploreProductActivity::class.java)
        val pages = explore.findViewById<RecyclerView>(R.id.explore_recycler)!!
        AppRunner.runUntil("the explore pages") { pages.childCount > 0 }
        assertEquals(2, pages.adapter!!.itemCount)
        assertTrue("Bluepeak Tab 11" in AppRunner.texts(pages))
    }
}
