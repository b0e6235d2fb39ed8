/*
 * Walks the product page and the screens around it the way a user would. Each test starts the app
 * from its splash screen against the local store server. It checks both what the screens show and
 * what the server's session records. Helpers find views by predicate in the view tree, open a
 * product from its home card or through a push-style intent, and look up the session tied to the
 * token stored in shared preferences. Tests wait on the main looper with AppRunner.runUntil or
 * idle, then click views and check texts, started intents, toasts, or the session's cart and
 * wishlist.
 */
package lorvilia.opencart.mobikul.product

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.ViewMyOrderActivity
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.activity.ReviewList
import lorvilia.opencart.mobikul.binding.BannerItemBinding
import lorvilia.opencart.mobikul.fragment.BeautyColorFragment
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubserver.StoreServer

/** The product page's jobs, from a product card on the home page against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    /**
     * Set up per test instance through AppRunner. Prices are compared through server.money with
     * the session rather than as literal strings.
     */
    private val server: StoreServer = AppRunner.useStoreServer()
    private val phone = "Nordwell Phone 10"

    /**
     * Depth-first search in pre-order that returns the first matching view, the root included, or
     * null. Only ViewGroups are descended into.
     */
    private fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * Only shown TextViews whose whole text equals the given one count, so hidden copies in the
     * tree are skipped.
     */
    private fun text(root: View, text: String) = find(root) { it is TextView && it.isShown && it.text.toString() == text }

    /** Starts the app, taps the home card of [name] and follows it to the product page. */
    private fun openFromHome(name: String): ViewProductSimple {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        AppRunner.runUntil("the card of $name") { text(main.window.decorView, name) != null }
        var card = text(main.window.decorView, name)!!
        // Climbs from the name's TextView to the ancestor with id product_cardv, so the click
        // lands on the card itself. If no ancestor has that id, the cast at the top of the tree
        // throws.
        while (card.id != R.id.product_cardv) card = card.parent as View
        card.performClick()
        val page = AppRunner.follow(ViewProductSimple::class.java)
        // Waits for productDetail, then idles another 500 ms before the views built from it are
        // read.
        AppRunner.runUntil("the product") { page.productDetail != null }
        AppRunner.idle(500)
        return page
    }

    /** Opens the product page the way a push message does: through the splash screen. */
    private fun openPushed(id: String, title: String): ViewProductSimple {
        // The splash screen gets type "product", an id and a title as extras. follow then picks up
        // the product page that the splash screen starts.
        Robolectric.buildActivity(SplashScreen::class.java, Intent().putExtra("type", "product").putExtra("id", id).putExtra("title", title)).setup()
        return AppRunner.follow(ViewProductSimple::class.java)
    }

    /**
     * Finds the server session for the token the app stored. The !! fails the test if the server
     * has no such session.
     */
    private fun session(page: ViewProductSimple) =
        server.session(AppSharedPreference.getWkToken(page, AppConstants.customerDataKey))!!

    /**
     * Polls the application's started intents and skips those that do not match. Once a match is
     * found it is kept, so later unrelated starts cannot wipe it out.
     */
    private fun nextStarted(what: String, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        AppRunner.runUntil(what) {
            found = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf(match) ?: found
            found != null
        }
        return found!!
    }

    /**
     * Reads the text from the toast view's message TextView, so the toast must have a view.
     */
    private fun toastText(): String = (find(ShadowToast.getLatestToast().view!!) { it.id == R.id.message } as TextView).text.toString()

    private fun chooseOption(page: ViewProductSimple, value: String) {
        // startsWith lets the option's text carry more after the value itself.
        var chip = find(page.window.decorView) { it is TextView && it.text.startsWith(value) }!!
        // Climbs to the direct child of the RecyclerView, which is the item that takes the click.
        while (chip.parent !is RecyclerView) chip = chip.parent as View
        chip.performClick()
    }

    @Test
    fun aHomeCardOpensTheProductPageWithItsDetailsPricesAndRelatedProducts() {
        val page = openFromHome(phone)
        val s = session(page)
        val shown = AppRunner.texts(page.window.decorView)
        // The assertion message lists every shown text, so a missing one is easy to spot. The
        // reduced price is checked with contains below because it sits inside a longer text.
        for (t in listOf(phone, server.money(499.0, s), "In stock", "NW-P10")) assertTrue("$t not in $shown", t in shown)
        assertTrue(shown.any { it.contains(server.money(449.0, s)) })
        val related = page.findViewById<LinearLayout>(R.id.related_Product_ll)!!
        assertTrue(related.childCount > 0)
        assertTrue(AppRunner.texts(related).contains("Nordwell Phone 10 Lite"))
    }

    @Test
    fun aRequiredOptionLeftEmptyIsRefusedAndTheChosenOptionSetsThePriceAndGoesToTheCart() {
        val page = openFromHome(phone)
        val s = session(page)
        // Adding with the required colour still unchosen shows a toast and leaves the server cart
        // empty.
        page.binding.cartLayout.performClick()
        AppRunner.runUntil("the refusal") { ShadowToast.getLatestToast() != null }
        assertEquals("Color required!", toastText().trim())
        assertTrue(s.cart.isEmpty())

        chooseOption(page, "Silver")
        // Silver adds 10 to each price: the base 499 becomes 509 and the special 449 becomes 459.
        AppRunner.runUntil("the price with the option") { page.binding.priceText.text.toString() == server.money(509.0, s) }
        assertTrue(page.binding.specialPriceText.text.contains(server.money(459.0, s)))

        page.binding.cartLayout.performClick()
        AppRunner.runUntil("the cart line") { s.cart.containsKey("40") }
        // The cart line for product 40 records option 226 set to value 16.
        assertEquals(mapOf("226" to "16"), s.cartOptions["40"])
    }

    @Test
    fun addToCartFollowsTheServersCountAndBuyNowGoesOnToTheCart() {
        val page = openFromHome(phone)
        val s = session(page)
        chooseOption(page, "Black")
        page.binding.cartLayout.performClick()
        // The app's stored cart count follows the server's count, and the button's first text
        // switches to added_to_cart.
        AppRunner.runUntil("the cart line") { s.cartCount() == 1 }
        AppRunner.runUntil("the app's count") { page.getAppPreferences().getString(AppConstants.cartItemsKey, null) == "1" }
        assertEquals(page.getString(R.string.added_to_cart), AppRunner.texts(page.binding.cartLayout).first())

        // Buy now adds the product once more, so the server and the app both count 2, and then it
        // opens the cart.
        page.binding.actionButton.performClick()
        nextStarted("the cart") { it.component?.className == Cart::class.java.name }
        assertEquals(2, s.cartCount())
        assertEquals("2", page.getAppPreferences().getString(AppConstants.cartItemsKey, null))
    }

    @Test
    fun theWishlistHeartTogglesForACustomerAndSendsAGuestToLogIn() {
        val page = openFromHome(phone)
        val s = session(page)
        // As a guest the heart offers a login. The login screen receives product id 40, and
        // nothing reaches the wishlist.
        page.binding.wishlistButton.performClick()
        AppRunner.idle(300)
        text(page.window.decorView, page.getString(R.string.login))!!.performClick()
        assertEquals("40", nextStarted("the login") { it.component?.className == LoginActivity::class.java.name }.getStringExtra("productId"))
        assertTrue(s.wishlist.isEmpty())

        // Once the app is marked as logged in, the same button adds and then removes product 40 on
        // the server, flipping wishlistStatus each time.
        AppSharedPreference.setLoggedIn(page, true)
        page.binding.wishlistButton.performClick()
        AppRunner.runUntil("the wishlist") { s.wishlist.contains("40") && page.productDetail!!.wishlistStatus == true }
        page.binding.wishlistButton.performClick()
        AppRunner.runUntil("the removal") { s.wishlist.isEmpty() && page.productDetail!!.wishlistStatus == false }
    }

    @Test
    fun theReviewCountOpensTheReviewListWhichLoadsPageTwoAtTheEnd() {
        val page = openFromHome(phone)
        assertTrue(AppRunner.texts(page.window.decorView).contains("12 reviews"))
        page.findViewById<View>(R.id.product_all_reviews)!!.performClick()
        val intent = nextStarted("the review list") { it.component?.className == ReviewList::class.java.name }
        val list = Robolectric.buildActivity(ReviewList::class.java, intent).setup().get()
        // The list loads 10 reviews first. Scrolling to the tenth row (position 9) fetches the
        // next page, which brings the total to 12.
        AppRunner.runUntil("the first page") { list.loadCount == 10 }
        val rows = find(list.window.decorView) { it is RecyclerView } as RecyclerView
        rows.scrollToPosition(9)
        AppRunner.runUntil("the second page") { list.loadCount == 12 }
        assertEquals(12, list.adapter!!.itemCount)
    }

    /**
     * The h1600dp qualifier gives a taller screen, so more order rows are laid out at once.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    fun eachProductOfAnOrderShowsAndHidesItsOwnDetails() {
        val main = AppRunner.accountTab()
        main.findViewById<View>(R.id.ordersText)!!.performClick()
        val board = AppRunner.follow(DashBoard::class.java)
        // Page 1 of the dashboard pager holds the orders list.
        board.findViewById<ViewPager>(R.id.dashboard_pager)!!.currentItem = 1
        val orders = board.findViewById<RecyclerView>(R.id.recyclerView)!!
        AppRunner.runUntil("the order rows") { orders.childCount > 0 }
        // Scrolls to the last row so that the row for order 1001 is among the laid-out children
        // searched below.
        orders.scrollToPosition(orders.adapter!!.itemCount - 1)
        AppRunner.idle(300)
        val first = (0 until orders.childCount).map { orders.getChildAt(it) }.first { "Order ID #1001" in AppRunner.texts(it) }
        first.findViewById<View>(R.id.orderViewButton)!!.performClick()
        val products = AppRunner.follow(ViewMyOrderActivity::class.java).findViewById<RecyclerView>(R.id.orderProducts)!!
        AppRunner.runUntil("the order's products") { products.childCount == 2 }
        val rows = (0..1).map { products.getChildAt(it) }
        // Each row's details button toggles only its own options layout. Opening both shows both,
        // and closing the first hides only the first.
        val details = { rows.map { it.findViewById<View>(R.id.optionsLayout)!!.visibility } }
        rows[0].findViewById<View>(R.id.detailsButton)!!.performClick()
        rows[1].findViewById<View>(R.id.detailsButton)!!.performClick()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), details())
        rows[0].findViewById<View>(R.id.detailsButton)!!.performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), details())
    }

    @Test
    fun theShareIconAndTheWebLinkCarryTheProductsAddress() {
        val page = openFromHome(phone)
        page.findViewById<View>(R.id.product_share)!!.performClick()
        val chooser = nextStarted("the share") { it.action == Intent.ACTION_CHOOSER }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The product name is URL-encoded with %20 for spaces and followed by product_id 40, and
        // the web link below uses the same address.
        assertEquals(AppConstants.websiteUrl + "?name=Nordwell%20Phone%2010&product_id=40", shared.getStringExtra(Intent.EXTRA_TEXT))
        page.findViewById<View>(R.id.product_web_link)!!.performClick()
        val web = nextStarted("the web page") { it.action == Intent.ACTION_VIEW }
        assertEquals(AppConstants.websiteUrl + "?name=Nordwell%20Phone%2010&product_id=40", web.dataString)
    }


    @Test
    fun aPushedProductOutOfStockIsRefusedAndBackFromItOpensTheHomePage() {
        // Product 45 is out of stock. Adding it is refused with a toast saying 0 are left, and the
        // cart stays empty.
        val page = openPushed("45", "Lumora Book 16 Pro")
        AppRunner.runUntil("the product") { page.productDetail != null }
        AppRunner.idle(300)
        val shown = AppRunner.texts(page.window.decorView)
        assertTrue(shown.containsAll(listOf("Out of stock", "No reviews yet")))
        page.binding.cartLayout.performClick()
        AppRunner.runUntil("the refusal") { ShadowToast.getLatestToast() != null }
        assertEquals("Only 0 left of Lumora Book 16 Pro", toastText().trim())
        assertTrue(session(page).cart.isEmpty())
        // Since the page was opened through the splash screen from a push-style intent, back
        // starts MainActivity.
        page.onBackPressed()
        nextStarted("the home page") { it.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun anOptionalOptionMayBeLeftEmptyAndAnUnknownProductIsReported() {
        val page = openPushed("46", "Nordwell Camera C200")
        AppRunner.runUntil("the product") { page.productDetail != null }
        page.binding.cartLayout.performClick()
        // Product 46 has only optional options, so it goes to the cart with none chosen and its
        // line gets an empty option map.
        AppRunner.runUntil("the cart line") { session(page).cart["46"] == 1 }
        assertEquals(emptyMap<String, String>(), session(page).cartOptions["46"])

        // Clears earlier toasts so the wait below sees only the one for the unknown product.
        ShadowToast.reset()
        val unknown = openPushed("999", "gone")
        AppRunner.runUntil("the report") { ShadowToast.getLatestToast() != null }
        assertEquals("Product not found", toastText().trim())
        // For an id the server does not know, productDetail stays null.
        assertEquals(null, unknown.productDetail)
    }
    @Test
    fun theColourBannerOpensTheCategorysGridWhichSortsAndLoadsPageTwoAtTheEnd() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        // Finds the banner through its data binding: a view whose BannerItemBinding holds a banner
        // of type home_category.
        val banner = { find(main.window.decorView) { (DataBindingUtil.getBinding<ViewDataBinding>(it) as? BannerItemBinding)?.banner?.type == "home_category" } }
        AppRunner.runUntil("the colour banner") { banner() != null }
        DataBindingUtil.getBinding<BannerItemBinding>(banner()!!)!!.bannerImage.performClick()
        AppRunner.idle(300)
        // Tapping the banner puts the category grid into fragmentContainer.
        val grid = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BeautyColorFragment
        AppRunner.runUntil("the first page") { grid.productList.size == 10 }
        assertEquals("Sleeve Crimson", grid.productList.first().name)

        main.getBinding()!!.sortByLayout.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Picks the "Price (Low > High)" item by its title and fires the popup's listener directly
        // instead of clicking on screen.
        val byPrice = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == "Price (Low > High)" }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(byPrice)
        // Sorting reloads a first page of 10 that is now led by a different product.
        AppRunner.runUntil("the sorted page") { grid.productList.size == 10 && grid.productList.first().name == "Sleeve Indigo" }

        val rows = find(grid.requireView()) { it is RecyclerView } as RecyclerView
        // Scrolling to position 9 loads page two, which brings the list to 12 with the new
        // products appended at the end.
        rows.scrollToPosition(9)
        AppRunner.runUntil("the second page") { grid.productList.size == 12 }
        assertEquals("Sleeve Azure", grid.productList.last().name)
    }
}
