/*
 * Drives the home screen end to end under Robolectric. Each test starts the app through AppRunner,
 * taps views or sends intents, and then checks which activity was started with which extra, or
 * what text is shown. The store server's catalog is one mutable JSON tree, so withCatalog changes
 * one value only for the length of a block and then puts it back. StoreFaults injects failing or
 * fixed answers by call name and is cleared after every test. Started activities are taken one at
 * a time from the application's queue, so each assertOpens uses up exactly one start, in tap
 * order.
 */
package lorvilia.opencart.mobikul

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.gson.JsonPrimitive
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.activity.CMSPage
import lorvilia.opencart.mobikul.activity.CustomActivity
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.activity.SubCategoryV3Theme
import lorvilia.opencart.mobikul.helper.NetworkSchedulerService
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.HomeSections
import lorvilia.opencart.mobikul.models.HomeBanner
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import lorvilia.opencart.mobikul.service.GetHomepageDataService
import lorvilia.opencart.mobikul.image.DialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StoreServer

/** The home page's jobs, each from the running app against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * AppRunner.useStoreServer returns StoreServer.shared(), so every test in this class works on
     * the same server object and its sessions.
     */
    private val server = AppRunner.useStoreServer()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun home() = AppRunner.home()

    /**
     * Removes injected faults and fixed answers after each test, so a fail or answer set in one
     * test cannot reach the next.
     */
    @After
    fun letCallsThrough() = StoreFaults.clear()

    private fun page(main: MainActivity) = main.findViewById<LinearLayout>(R.id.llMainPage)!!

    /** Opens [main]'s drawer and lets it lay out; its binding. */
    private fun openDrawer(main: MainActivity) = main.getBinding()!!.also {
        // The false argument opens the drawer without animation; the idle then lets its lists lay
        // out before anything is tapped.
        it.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false)
        AppRunner.idle(500)
    }

    /**
     * The !! makes a test fail at once if the store has no session for the token the app saved.
     */
    private fun session(context: Context) = server.session(AppSharedPreference.getSavedToken(context))!!

    /**
     * Takes the next started activity from the queue, so calls must follow the order of the taps.
     * AppRunner.started throws if nothing was started. A null value asserts that the extra is
     * absent.
     */
    private fun assertOpens(cls: Class<*>, extra: String, value: String?) {
        val intent = AppRunner.started()
        assertEquals(cls.name, intent.component?.className)
        assertEquals(value, intent.getStringExtra(extra))
    }

    /** Runs [block] with the catalog's [path] value set to [value], then puts the old one back. */
    private fun withCatalog(value: String, vararg path: Any, block: () -> Unit) {
        // Walks the path: Int steps index arrays and String steps key objects. For ("information",
        // 1, "title", "en") the parent becomes catalog.information[1].title and the key is "en".
        var parent = server.catalog() as com.google.gson.JsonElement
        for (step in path.dropLast(1)) parent = if (step is Int) parent.asJsonArray[step] else parent.asJsonObject[step as String]
        val key = path.last() as String
        val old = parent.asJsonObject[key]
        // The strings "true" and "false" become JSON booleans; any other value, such as "2.0",
        // stays a JSON string.
        parent.asJsonObject.add(key, if (value == "true" || value == "false") JsonPrimitive(value.toBoolean()) else JsonPrimitive(value))
        // The finally block restores the old element even when the block's assertions throw, so a
        // failing test leaves the catalog unchanged.
        try { block() } finally { parent.asJsonObject.add(key, old) }
    }

    @Test
    fun sectionTapsOpenTheBrandCategoryOffersSectionListAndProduct() {
        val main = home()
        val page = page(main)
        // The first section's first clickable view must open a manufacturer with id 5; every
        // expected id comes from the server's catalog.
        AppRunner.tap(AppRunner.find(page.getChildAt(0)) { it.hasOnClickListeners() }!!)
        assertOpens(CategoryActivity::class.java, "manufacturer_id", "5")
        AppRunner.tap(page, "Phones")
        assertOpens(CategoryActivity::class.java, "ID", "24")
        // The banner is found by its view tag, and its first clickable descendant gets the tap.
        AppRunner.tap(AppRunner.find(page.findViewWithTag("banner-25")) { it.hasOnClickListeners() }!!)
        assertOpens(CategoryActivity::class.java, "ID", "57")
        AppRunner.tap(page, "View all")
        // View all opens the product section list, with the section number carried in the type
        // extra as product-1.
        assertOpens(CategoryActivity::class.java, "type", "product-1")
        AppRunner.tap(page, "Nordwell Phone 10")
        assertOpens(ViewProductSimple::class.java, "idOfProduct", "40")
    }

    @Test
    fun bannerActionsFollowTheirTypeAndNeedALink() {
        val main = home()
        // Each banner type maps to one screen and to the extra that carries the banner's link
        // value, here "7".
        val cases = listOf(
            Triple("product", ViewProductSimple::class.java, "idOfProduct"),
            Triple("category", CategoryActivity::class.java, "ID"),
            Triple("manufacturer", CategoryActivity::class.java, "manufacturer_id"),
            Triple("custom_page", CustomActivity::class.java, "section_id"),
            Triple("latest_products", OfferActivity::class.java, "id"))
        for ((type, cls, extra) in cases) {
            HomeSections.handleBannerAction(HomeBanner("x.png", type, "Title", "7", null, 100.0), main)
            assertOpens(cls, extra, "7")
        }
        HomeSections.handleBannerAction(HomeBanner("x.png", "external_url", "Site", "https://example.org/", null, 100.0), main)
        assertEquals(Uri.parse("https://example.org/"), AppRunner.started().data)
        // A product banner with an empty link must start nothing.
        HomeSections.handleBannerAction(HomeBanner("x.png", "product", "Title", "", null, 100.0), main)
        assertNull(shadowOf(app).nextStartedActivity)
        // Section_Products is handled from a custom page, so that page is built first, and its own
        // starts are cleared before the banner action runs.
        val customPage = Robolectric.buildActivity(CustomActivity::class.java, Intent(app, CustomActivity::class.java).putExtra("section_id", "1")).setup().get()
        shadowOf(app).clearNextStartedActivities()
        HomeSections.handleBannerAction(HomeBanner("x.png", "Section_Products", "Deals", "2", null, 100.0), customPage)
        assertOpens(CategoryActivity::class.java, "type", "product-2")
    }

    @Test
    fun drawerOpensCategoriesInformationPagesAndSocialLinks() = withCatalog(" ", "information", 1, "title", "en") {
        val main = home()
        val drawer = openDrawer(main)
        AppRunner.tap(drawer.drawerCategories, "Laptops")
        assertOpens(CategoryActivity::class.java, "ID", "18")
        AppRunner.tap(drawer.drawerFooter, "About us")
        assertOpens(CMSPage::class.java, "id", "4")
        // The first clickable view in the social area gets the tap, and the view intent it starts
        // must carry the checked link as its data.
        AppRunner.tap(AppRunner.find(drawer.drawerSocial) { it.hasOnClickListeners() }!!)
        assertEquals(Uri.parse("https://www.facebook.com/"), AppRunner.started().data)
    }

    @Test
    fun aLanguageChangeTheStoreFailsOrRefusesEndsTheWaitAndSaysSo() {
        val main = home()
        // Two rounds: a 500 from the language call must show the app's generic error string, and
        // an answer with error 1 must show the store's own message.
        for ((answer, message) in listOf(null to main.getString(R.string.something_went_wrog),
                """{"fault":0,"error":1,"message":"Arabic is not available"}""" to "Arabic is not available")) {
            if (answer == null) StoreFaults.fail("language", 500) else StoreFaults.answer("language", answer)
            AppRunner.tap(openDrawer(main).drawerLanguages, "العربية")
            // The wait dialog is taken right after the tap, before the answer arrives, so the test
            // can later check that it was closed.
            val wait = DialogHelper.getDialog()!!
            AppRunner.runUntil("the error") { message in AppRunner.texts(main.window.decorView) }
            // The extra idle lets delayed posts run, so the dialog check does not depend on when
            // the error text appeared.
            AppRunner.idle(1_000)
            assertFalse(wait.isShowing)
            // On failure the activity must stay open, unlike the restart that a successful change
            // causes in the next test.
            assertFalse(main.isFinishing)
        }
    }

    @Test
    fun drawerLanguagesAndCurrenciesAreKeptByTheStoreAndRestartTheApp() {
        var main = home()
        // Switches to Arabic and then back to English. Each switch must finish the activity and
        // start the splash screen, and the rebuilt home page must show the phones category name in
        // that language.
        for ((language, phones) in listOf("العربية" to "هواتف", "English" to "Phones")) {
            AppRunner.tap(openDrawer(main).drawerLanguages, language)
            AppRunner.runUntil("the restart") { main.isFinishing }
            assertEquals(SplashScreen::class.java.name, AppRunner.started().component?.className)
            main = home()
            assertTrue(phones in AppRunner.texts(page(main)))
        }
        assertEquals("en", session(main).language)

        val drawer = openDrawer(main)
        // The catalog's second currency: its English title is the drawer text to tap, and its code
        // must end up in the server session.
        val euro = server.catalog().getAsJsonArray("currencies")[1].asJsonObject
        AppRunner.tap(drawer.drawerCurrencies, euro["title"].asJsonObject["en"].asString)
        AppRunner.runUntil("the restart") { main.isFinishing }
        assertEquals(euro["code"].asString, session(main).currency)
    }

    /** Pulls [main]'s page down as a finger would: the spinner turns and the refresh starts; the spinner. */
    private fun pullToRefresh(main: MainActivity): SwipeRefreshLayout {
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        refresh.isRefreshing = true
        // Calls the listener registered on SwipeRefreshLayout through reflection on its private
        // mListener field, which is what a real pull triggers; if that library field is renamed,
        // this helper breaks.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return refresh
    }

    @Test
    fun pullToRefreshRebuildsThePageAndCachesIt() {
        val main = home()
        // Category 0 is renamed only while refreshing, and the rebuilt page must show the new
        // name.
        withCatalog("Workstations", "categories", 0, "name", "en") {
            pullToRefresh(main)
            AppRunner.runUntil("the rebuilt page") { "Workstations" in AppRunner.texts(page(main)) }
        }
        // Runs after the catalog is restored, so finding the new name in the offline start proves
        // that the refresh wrote its answer to the cache.
        assertTrue(offlineStartData().contains("Workstations"))
    }

    @Test
    fun aRefreshTheStoreAnswersWithoutCategoriesOrFailsKeepsThePageAndStopsTheSpinner() {
        val main = home()
        // The first refresh gets a valid answer without categories and the second gets a 500;
        // afterwards the old page must remain and the spinner must stop.
        StoreFaults.answer("getHomepage", """{"fault":0,"error":0}""")
        pullToRefresh(main)
        // The first case shows no text to wait for, so the test just idles for three seconds.
        AppRunner.idle(3_000)
        StoreFaults.fail("getHomepage", 500)
        val refresh = pullToRefresh(main)
        AppRunner.runUntil("the error") { main.getString(R.string.something_went_wrog) in AppRunner.texts(main.window.decorView) }
        assertFalse(refresh.isRefreshing)
        assertTrue("Phones" in AppRunner.texts(page(main)))
    }

    /** The cached home data that a start without a connection opens the home page with. */
    private fun offlineStartData(): String {
        // With no active network the splash screen takes the cached route; the started intent must
        // be MainActivity, and a missing data extra fails at the !!.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        return AppRunner.started().also { assertEquals(MainActivity::class.java.name, it.component?.className) }.getStringExtra("data")!!
    }

    @Test
    fun optionsMenuOpensNotificationsSearchAndCartAndAsksAGuestToLogInForTheWishlist() {
        val main = home()
        val menu = main.getBinding()!!.toolbarBinding.toolbar.menu
        val items = menu.size()
        // Preparing the options menu must neither add nor remove items.
        main.onPrepareOptionsMenu(menu)
        assertEquals(items, menu.size())
        shadowOf(main).clickMenuItem(R.id.action_bell)
        assertEquals(NotificationActivity::class.java.name, AppRunner.started().component?.className)
        shadowOf(main).clickMenuItem(R.id.search)
        assertEquals(SearchDialogActivity::class.java.name, AppRunner.started().component?.className)
        shadowOf(main).clickMenuItem(R.id.action_cart)
        assertEquals(Cart::class.java.name, AppRunner.started().component?.className)
        shadowOf(main).clickMenuItem(R.id.wishlist)
        // For a guest, the wishlist tap must start no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun bottomNavigationOpensEachTabAndTintsTheSelectedOne() {
        val main = home()
        val bar = main.getBinding()!!.bottomBar
        AppRunner.tap(bar, main.getString(R.string.categories))
        AppRunner.idle(500)
        // The category tab's fragment is looked up by its simple class name, the tag
        // BottomNavHelper.showTab gives it.
        assertTrue(main.supportFragmentManager.findFragmentByTag(SubCategoryV3Theme::class.java.simpleName)!!.isVisible)
        val labels = main.getBinding()!!.bottomNavBinding
        // The selected label's colour must differ from the home label's colour after the category
        // tab is chosen.
        assertFalse(labels.categoryLabel.currentTextColor == labels.homeLabel.currentTextColor)
        AppRunner.tap(bar, main.getString(R.string.home))
        assertTrue(main.getBinding()!!.swipeRefreshLayout.isShown)
        // Without a login, the account tab leads to LoginActivity rather than to the account
        // fragment.
        for ((label, cls) in listOf(R.string.cart to Cart::class.java, R.string.offers to OfferActivity::class.java,
                R.string.notifications to NotificationActivity::class.java, R.string.account to LoginActivity::class.java)) {
            AppRunner.tap(bar, main.getString(label))
            assertEquals(cls.name, AppRunner.started().component?.className)
        }
    }

    @Test
    fun notificationsPageListsTheStoredNotifications() {
        // Writes the unread set directly into the preferences the notification page reads;
        // containsAll is used because a string set has no order.
        app.getSharedPreferences("com.lorvilia.mobikul.notification", 0).edit()
            .putStringSet("mUnreadNotifications", setOf("Summer offers", "Order 7 shipped")).commit()
        val page = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val shown = AppRunner.texts(page.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Order 7 shipped", "Summer offers")))
    }

    @Test
    fun backgroundRefreshCachesAndBroadcastsTheNewHomeData() {
        // The first home() run gets the app ready; the second launch, with the renamed category,
        // starts the background service, which is then built by hand from the intent the app
        // started.
        home()
        withCatalog("Workstations", "categories", 0, "name", "en") {
            Robolectric.buildActivity(SplashScreen::class.java).setup()
            val main = AppRunner.follow(MainActivity::class.java)
            AppRunner.idle(500)
            val service = shadowOf(app).nextStartedService
            assertEquals(GetHomepageDataService::class.java.name, service.component?.className)
            Robolectric.buildService(GetHomepageDataService::class.java, service).create().startCommand(0, 1)
            // The service's new data must reach the already running activity's binding, not just
            // the cache.
            AppRunner.runUntil("the new data") { main.getBinding()!!.homeData?.categories?.get(0)?.name == "Workstations" }
        }
        assertTrue(offlineStartData().contains("Workstations"))
    }

    @Test
    fun aBackgroundRefreshTheStoreAnswersWithoutCategoriesOrFailsEndsWithoutACrash() {
        // The service is created once for an answer without categories and once for a 500; the
        // test passes only if neither run throws and the second stops itself.
        StoreFaults.answer("getHomepage", """{"fault":0,"error":0}""")
        Robolectric.buildService(GetHomepageDataService::class.java).create()
        AppRunner.idle(3_000)
        StoreFaults.fail("getHomepage", 500)
        val service = Robolectric.buildService(GetHomepageDataService::class.java).create().get()
        AppRunner.runUntil("the service to stop") { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun notificationExtrasOpenTheirScreens() {
        // Each set of notification extras, passed to the splash screen, must lead to one screen
        // with one extra. The set with no type joins content and comment as "Sale. Today".
        val routes = listOf(
            Triple(mapOf("type" to "product", "id" to "40", "title" to "Phone"), ViewProductSimple::class.java, "idOfProduct" to "40"),
            Triple(mapOf("type" to "category", "id" to "20", "title" to "Desktops"), CategoryActivity::class.java, "ID" to "20"),
            Triple(mapOf("type" to "Custom", "id" to "1"), CategoryActivity::class.java, "type" to "custom"),
            Triple(mapOf("type" to "Section_Products", "id" to "2"), CategoryActivity::class.java, "type" to "product-2"),
            Triple(mapOf("type" to "offer_products", "id" to "1"), OfferActivity::class.java, "id" to "product-1"),
            Triple(mapOf("notification_id" to "9", "title" to "Hello", "content" to "Sale", "comment" to "Today"), otherActivty::class.java, "shortDiscription" to "Sale. Today"))
        for ((extras, cls, expected) in routes) {
            val intent = Intent(app, SplashScreen::class.java)
            extras.forEach { (k, v) -> intent.putExtra(k, v) }
            val splash = Robolectric.buildActivity(SplashScreen::class.java, intent).setup().get()
            AppRunner.runUntil("the $extras route") { splash.isFinishing }
            assertOpens(cls, expected.first, expected.second)
        }
        // For these types the notification title is passed on in a type-specific extra: title,
        // name and title respectively.
        for ((type, extra) in listOf("Custom" to "title", "Section_Products" to "name", "latest_products" to "title")) {
            val intent = Intent(app, SplashScreen::class.java).putExtra("type", type).putExtra("id", "2").putExtra("title", "Summer deals")
            val splash = Robolectric.buildActivity(SplashScreen::class.java, intent).setup().get()
            AppRunner.runUntil("the $type route") { splash.isFinishing }
            assertEquals("Summer deals", AppRunner.started().getStringExtra(extra))
        }
    }

    @Test
    fun deepLinkOpensTheProduct() {
        home()
        // A view intent for the store's product URL with p_id=42 must open product 42 straight
        // from MainActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "product?p_id=42&name=Tower"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        assertOpens(ViewProductSimple::class.java, "idOfProduct", "42")
    }

    @Test
    fun aNewerPublishedVersionIsOfferedOnlyWhenTheStoreAsksForUpdates() {
        // With version 2.0 published but update_alert unset, home shows no update dialog; with
        // update_alert set to true, it must.
        withCatalog("2.0", "settings", "app_version") {
            home()
            assertNull(ShadowDialog.getLatestDialog() as? SweetAlertDialog)
            withCatalog("true", "settings", "update_alert") {
                val main = home()
                AppRunner.runUntil("the update dialog") { ShadowDialog.getLatestDialog() is SweetAlertDialog }
                val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
                assertTrue(dialog.isShowing)
                assertEquals(main.getString(R.string.new_version_available), dialog.contentText)
                // Update opens the store app; the home page comes back to the front twice
                DialogHelper.setDialog(null)
                dialog.findViewById<View>(R.id.confirm_button)!!.performClick()
                // Two pause and resume cycles replay the app's return from the store app; the test
                // only requires that nothing throws.
                repeat(2) {
                    (main.lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    (main.lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                }
            }
        }
    }

    @Test
    fun theConnectionWatchScheduledAtTheStartReportsAConnectionLoss() {
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        // single() fails on zero jobs or on more than one, so the start must schedule exactly the
        // connection watch.
        assertEquals(NetworkSchedulerService::class.java.name, jobs.single().service.className)
        val service = Robolectric.buildService(NetworkSchedulerService::class.java).create().get()
        service.onStartJob(null)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Dropping the network and then sending the connectivity broadcast must produce the "Not
        // Connected" toast.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppRunner.idle(200)
        assertEquals("Not Connected", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recentlyViewedShowsASpecialPriceWithItsCurrency() {
        Robolectric.buildActivity(ViewProductSimple::class.java, Intent(app, ViewProductSimple::class.java)
            .putExtra("idOfProduct", "44").putExtra("nameOfProduct", "")).setup()
        // The first getProducts call can cache a list without product 44; insertProduct clears
        // that cache, so a later call reads the saved row.
        AppRunner.runUntil("the viewed product to be kept") { ProductRepository.getProducts(app)!!.any { it.productId == "44" } }
        val row = home().findViewById<RecyclerView>(R.id.recent_viewed)!!
        // The recently viewed row must show the special price formatted with its currency sign.
        assertTrue(AppRunner.texts(row).toString(), "\$1,049.00" in AppRunner.texts(row))
    }
}
