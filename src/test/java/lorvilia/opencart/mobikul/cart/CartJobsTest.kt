/*
 * Drives the app's cart screen and the home page's add-to-cart cards under Robolectric against a
 * StoreServer. Each test checks both what the screens show and what the server's session holds.
 * The top-level helpers are also used by the other test class in this package. startApp runs the
 * splash screen and follows it to MainActivity. session finds the server session from the token
 * the app saved. nextStarted, started, toastText and answerDialog read or answer what the app did
 * in response. A test seeds the session's cart directly, opens a screen and taps views, then waits
 * through AppRunner.runUntil until the server state and the UI agree. Failures injected through
 * StoreFaults are cleared after every test.
 */
package lorvilia.opencart.mobikul.cart

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.adapter.CartAdapter
import lorvilia.opencart.mobikul.adapter.ProductGridAdapter
import lorvilia.opencart.mobikul.binding.ProductGridBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import com.marvel.orobaCenter.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StoreServer

/**
 * A single top-level value shared by both test classes in this package. Every session lookup and
 * every price formatted through money goes through this one instance.
 */
internal val server: StoreServer = AppRunner.useStoreServer()

/** Starts the app from its launcher and follows it to the home page. */
internal fun startApp(): MainActivity {
    // setup takes the splash screen through its lifecycle, and AppRunner.follow then yields the
    // MainActivity it leads to.
    Robolectric.buildActivity(SplashScreen::class.java).setup()
    return AppRunner.follow(MainActivity::class.java)
}

/**
 * The app keeps its server token in the shared preferences named by customerDataKey. The !! fails
 * the test at once if the server holds no session for that token.
 */
internal fun session(activity: Activity) = server.session(AppSharedPreference.getWkToken(activity, AppConstants.customerDataKey))!!

/** The next activity started that [match]es. */
internal fun nextStarted(what: String, match: (Intent) -> Boolean): Intent {
    // The first match is kept across polls, because each read of nextStartedActivity takes that
    // intent off the queue.
    var found: Intent? = null
    AppRunner.runUntil(what) {
        // An intent that does not match is taken off the queue and lost, and found stays as it
        // was, because takeIf yields null and ?: falls back to it.
        found = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf(match) ?: found
        found != null
    }
    // This is non-null here only because the wait ended once a match was held.
    return found!!
}

/**
 * Matches on the fully qualified class name in the intent's component, so an intent without a
 * component never matches.
 */
internal fun started(cls: Class<*>) = nextStarted(cls.simpleName) { it.component?.className == cls.name }

/** The text of the latest ErrorDialog toast. */
internal fun toastText(): String =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()?.trim() ?: ""

/** Taps the confirm (or cancel) button of the dialog DialogHelper shows. */
internal fun answerDialog(confirm: Boolean) {
    // Gives the dialog time to be built before DialogHelper.dialog is read. The !! fails the test
    // if no dialog was shown.
    AppRunner.idle(300)
    // The ids belong to the SweetAlert library's layout, so this works only for dialogs of that
    // kind.
    DialogHelper.dialog!!.findViewById<View>(if (confirm) cn.pedant.SweetAlert.R.id.confirm_button else cn.pedant.SweetAlert.R.id.cancel_button)!!.performClick()
}

/**
 * This is the badge count as the app stores it, a string such as "3". It is null if the app never
 * wrote it.
 */
internal fun cartCount(activity: Activity) = activity.getSharedPreferences(AppConstants.customerDataKey, 0).getString(AppConstants.cartItemsKey, null)

/** The cart's jobs, from the home page's bottom navigation against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    // JUnit makes a new instance for each test, so this runs before every test in the class.
    init {
        AppRunner.useStoreServer()
    }

    // Clears failures a test injected, so they cannot carry over into the next test.
    @After
    fun clearFaults() = StoreFaults.clear()

    /** Starts the app, puts [lines] (product id to quantity) in its cart and opens the cart from the bottom navigation. */
    private fun openCart(vararg lines: Pair<String, Int>, options: Map<String, Map<String, String>> = emptyMap()): Pair<Cart, StoreServer.Session> {
        // The app must be started first, so that a session and its token exist to seed.
        val main = startApp()
        val s = session(main)
        // The lines must be in place before the cart tab is tapped, because the cart screen asks
        // the server for its contents as it opens. The writes are made holding the session's
        // monitor, as the other tests do.
        synchronized(s) {
            // Each pair replaces any quantity already held for that product id rather than adding
            // to it.
            lines.forEach { s.cart[it.first] = it.second }
            s.cartOptions.putAll(options)
        }
        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        val cart = AppRunner.follow(Cart::class.java)
        shown(cart)
        return cart to s
    }

    /** Waits for the cart call's answer and lets the screen lay out. */
    private fun shown(cart: Cart) {
        // The progress bar going away marks the end of the cart call. The idle after it lets the
        // RecyclerView bind its rows, so that row() can find them.
        AppRunner.runUntil("the cart") { cart.binding.mainProgressBar.visibility == View.GONE }
        AppRunner.idle(300)
    }

    // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the cast
    // fails for a position off screen.
    private fun row(cart: Cart, position: Int) =
        (cart.binding.cartRecycler.findViewHolderForAdapterPosition(position) as CartAdapter.CartViewHolder).binding

    private fun texts(cart: Cart) = AppRunner.texts(cart.window.decorView)

    /** The apply button of a code's card. */
    private fun apply(card: ViewGroup): View = ((card.getChildAt(0) as ViewGroup).getChildAt(1))

    /** The "Add to cart" text of the first laid-out product card under [page] that shows [name]. */
    private fun addToCartOn(page: View, name: String): View =
        AppRunner.find(page) { card -> card.id == R.id.product_cardv && AppRunner.find(card) { it is TextView && it.text.toString() == name } != null }!!
            .findViewById<View>(R.id.add_to_cart)!!

    @Test
    fun addToCartOnHomeCardsAddsProductsWithoutOptionsAndOpensThePageOfOneWithOptions() {
        // Products 47 and 44 go into the cart with quantity 1 straight from their cards. Product
        // 40, which has options in the other tests, opens its product page instead. The cart keys
        // must end up exactly {47, 44}, and the cart screen must then list both names.
        val main = AppRunner.home()
        val page = main.getBinding()!!.llMainPage
        val s = session(main)
        AppRunner.tap(addToCartOn(page, "Bluepeak Tab 11"))
        // The wait is on the server session, since an add counts only once the server has recorded
        // it.
        AppRunner.runUntil("the first line") { s.cart["47"] == 1 }
        AppRunner.tap(addToCartOn(page, "Lumora Book 14"))
        AppRunner.runUntil("the second line") { s.cart["44"] == 1 }
        AppRunner.tap(addToCartOn(page, "Nordwell Phone 10"))
        // started takes the ViewProductSimple intent off the queue. The product id travels in the
        // extra idOfProduct.
        assertEquals("40", started(ViewProductSimple::class.java).getStringExtra("idOfProduct"))
        assertEquals(setOf("47", "44"), s.cart.keys)

        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        val cart = AppRunner.follow(Cart::class.java)
        shown(cart)
        assertTrue(texts(cart).containsAll(listOf("Bluepeak Tab 11", "Lumora Book 14")))
    }

    @Test
    fun aFailedAddToCartOnAHomeCardSaysSo() {
        val main = AppRunner.home()
        // The failure is set after the home page is up, so only the add call fails. The test then
        // checks that the error toast appears and that nothing reached the server's cart.
        StoreFaults.fail("addToCart", 500)
        AppRunner.tap(addToCartOn(main.getBinding()!!.llMainPage, "Bluepeak Tab 11"))
        AppRunner.runUntil("the failure") { toastText() == "Something went wrong" }
        assertTrue(session(main).cart.isEmpty())
    }

    @Test
    fun homeCardsUsedAgainWhileScrollingShowTheirOwnProductsSaleLabelPriceAndButton() {
        val main = startApp()
        val s = session(main)
        // The cart is seeded with 15 of product 47 and 4 of product 43. It is opened once, so the
        // app records what it holds before the home page is rebuilt.
        synchronized(s) { s.cart.putAll(mapOf("47" to 15, "43" to 4)) }
        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        shown(AppRunner.follow(Cart::class.java))
        // Choosing Arabic from the drawer finishes MainActivity, and AppRunner.home then returns
        // the restarted home page.
        main.getBinding()!!.drawerLayout.openDrawer(GravityCompat.START, false)
        AppRunner.idle(500)
        AppRunner.tap(main.getBinding()!!.drawerLanguages, "العربية")
        AppRunner.runUntil("the restart") { main.isFinishing }
        val home = AppRunner.home()
        val card = { view: View -> DataBindingUtil.getBinding<ProductGridBinding>(view) }
        // Picks the horizontal product grid whose first laid-out card is product 47.
        val latest = AppRunner.find(home.getBinding()!!.llMainPage) {
            it is RecyclerView && it.adapter is ProductGridAdapter && it.childCount > 0 && card(it.getChildAt(0))?.product?.productId == "47"
        } as RecyclerView
        // With no view cache, cards scrolled back into view are rebound from the recycled pool.
        // That rebinding is what the per-card checks below test.
        latest.setItemViewCacheSize(0)
        // After the switch to Arabic the list may run the other way, so forward is taken as
        // whichever direction it can still scroll.
        val ahead = if (latest.canScrollHorizontally(1)) 1 else -1
        val cards = { (0 until latest.childCount).map { card(latest.getChildAt(it))!! } }
        // Twelve steps of a third of the width each: six forward, then six back. At step 6,
        // product 43 is added once more.
        repeat(12) {
            if (it == 6) {
                val last = cards().first { c -> c.product!!.productId == "43" }.addToCart
                AppRunner.tap(last)
                // The add takes product 43 from 4 to 5. It also takes the stored badge count to
                // 20, which is the 15 of product 47 plus these 5.
                AppRunner.runUntil("the last one in the cart") { s.cart["43"] == 5 && cartCount(home) == "20" }
                AppRunner.tap(last)
                // A second tap, after the count reached 5, must leave this card's button
                // invisible.
                assertEquals(View.INVISIBLE, last.visibility)
            }
            latest.scrollBy((if (it < 6) ahead else -ahead) * latest.width / 3, 0)
            AppRunner.idle(100)
            for (shown in cards()) {
                val product = shown.product!!
                val discounted = !product.discount.isNullOrEmpty()
                // The product id is the assertion message. In Arabic only the Arabic sale label
                // may show, and only for a product with a discount.
                assertEquals(product.productId, if (discounted) View.VISIBLE else View.GONE, shown.saleTextAr.visibility)
                assertEquals(View.GONE, shown.saleText.visibility)
                // A discounted product's price is struck through and any other's is not, even on a
                // card reused from a discounted one.
                assertEquals(discounted, shown.productprice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
                // Product 43 is skipped, since its button was changed by the taps above.
                if (product.productId == "43") continue
                // Only product 47, whose 15 in the cart match the 15 the store has left, gets a
                // disabled add area. On every other card the add button stays shown and enabled.
                assertEquals(product.productId != "47", shown.lnrAddToCart.isEnabled)
                assertTrue(shown.addToCart.isShown && shown.addToCart.isEnabled)
            }
        }
    }

    @Test
    fun theCartShowsWhatTheStoreHoldsWhenItComesBackFromTheWishlist() {
        val main = AppRunner.accountTab()
        val s = session(main)
        // The customer account is looked up by email. Its wishlist is set to product 47 alone,
        // holding the wishlist's own lock.
        val sara = server.accounts.byEmail("sara@shopdemo.net")!!
        synchronized(sara.wishlist) {
            sara.wishlist.clear()
            sara.wishlist.add("47")
        }
        // The session starts with one of product 41, so the cart total begins at 299.
        synchronized(s) { s.cart["41"] = 1 }
        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        // The Cart screen is built here from the started intent rather than followed. That lets
        // the test pause, stop and later restart it, like a screen left for another and returned
        // to.
        val screen = Robolectric.buildActivity(Cart::class.java, started(Cart::class.java)).setup()
        val cart = screen.get()
        shown(cart)
        // In this app the cart's checkout button opens the wishlist, as the test of the cart's own
        // buttons also shows.
        cart.binding.checkoutButton.performClick()
        val wishlist = AppRunner.follow(MyWishlistActivity::class.java)
        // Pausing and stopping puts the cart in the background while the wishlist is on top.
        screen.pause().stop()
        AppRunner.runUntil("the wishlist") { wishlist.findViewById<View>(R.id.wishlist_progress)!!.visibility == View.GONE }
        AppRunner.idle(300)
        // The first wishlist row's add-to-cart button puts product 47 into the server's cart.
        wishlist.findViewById<RecyclerView>(R.id.wishlist_recyclerview)!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.wishlist_item_add_to_cart)!!.performClick()
        AppRunner.runUntil("the new line") { s.cart["47"] == 1 }

        wishlist.finish()
        // Bringing the cart back must reload it from the server. The new line's name appears, and
        // the total becomes 299 for product 41 plus the catalog price of product 47.
        screen.restart().resume()
        AppRunner.runUntil("the cart again") { "Bluepeak Tab 11" in texts(cart) }
        assertTrue(server.money(299.0 + server.product("47")["price"].asDouble, s) in texts(cart))
    }

    @Test
    fun viewTheCartWithItsLinesOptionsAndTheServersTotals() {
        // Product 40 has option 226 set to 16, so its row shows the option's name and value.
        // Product 41 at quantity 2 shows its unit price of 299 and a line total of 598.
        val (cart, s) = openCart("40" to 1, "41" to 2, options = mapOf("40" to mapOf("226" to "16")))
        val shown = texts(cart)
        // The total of 1057 is 459 for one of product 40 plus 598 for two of product 41.
        for (t in listOf("Nordwell Phone 10", "Color", "Silver", "NW-P10", "Nordwell Phone 10 Lite", "2",
                server.money(459.0, s), server.money(299.0, s), server.money(598.0, s), "Sub-Total", server.money(1057.0, s), "Total")) {
            assertTrue("$t not in $shown", t in shown)
        }
        assertEquals(2, cart.binding.cartRecycler.adapter!!.itemCount)
        // The badge counts units, 1 + 2, not the two lines.
        assertEquals("3", cartCount(cart))
    }

    @Test
    fun changeALinesQuantityAndRemoveALineAndTheTotalsAndBadgeFollow() {
        // The cart starts with two of product 41 and one of 47. The rows follow that order, so 41
        // is at position 0.
        val (cart, s) = openCart("41" to 2, "47" to 1)
        row(cart, 0).plusButton.performClick()
        // Both the server quantity and the row's shown quantity must reach 3 before the totals are
        // read.
        AppRunner.runUntil("three of the first line") { s.cart["41"] == 3 && row(cart, 0).qty.text.toString() == "3" }
        // Three of product 41 at 299 make 897, plus 429 for the line of 47. The badge moves from 3
        // to 4.
        assertTrue(server.money(897.0 + 429.0, s) in texts(cart))
        assertEquals("4", cartCount(cart))

        row(cart, 0).minusButton.performClick()
        AppRunner.runUntil("two again") { s.cart["41"] == 2 && row(cart, 0).qty.text.toString() == "2" }

        // Removal asks for confirmation first, which answerDialog(true) gives.
        row(cart, 1).removeButton.performClick()
        answerDialog(true)
        AppRunner.runUntil("the line removed") { !s.cart.containsKey("47") && cart.binding.cartRecycler.adapter!!.itemCount == 1 }
        // shown waits again, this time for the reload that follows the removal.
        shown(cart)
        // Only two of product 41 remain, making 598, and the badge drops to 2.
        assertTrue(server.money(598.0, s) in texts(cart))
        assertFalse("Bluepeak Tab 11" in texts(cart))
        assertEquals("2", cartCount(cart))
    }

    @Test
    fun theCartsOwnButtonsOpenTheWishlistEmptyTheCartAndGoOnShopping() {
        val (cart, s) = openCart("41" to 1)
        // Only the start of the wishlist is checked here; the cart stays open for the steps below.
        cart.binding.checkoutButton.performClick()
        started(MyWishlistActivity::class.java)

        // Emptying the cart also asks for confirmation. Once it is confirmed, the server cart is
        // empty and the empty-cart container replaces the main one.
        cart.binding.emptyCartLayout.performClick()
        answerDialog(true)
        AppRunner.runUntil("the empty cart") { s.cart.isEmpty() && cart.binding.scrollViewEmptyContainer.visibility == View.VISIBLE }
        assertEquals(View.GONE, cart.binding.scrollViewMainContainer.visibility)
        assertTrue("Your shopping cart is empty!" in texts(cart))
        assertEquals("0", cartCount(cart))

        // The empty screen's button goes back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes the cart.
        cart.binding.errorBStn.performClick()
        assertTrue(started(MainActivity::class.java).flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(cart.isFinishing)
    }

    @Test
    fun couponVoucherAndRewardPointsAreCheckedByTheServerAndChangeTheTotals() {
        // Two of product 48, a cart for which the reward-points card is shown.
        val (cart, s) = openCart("48" to 2)
        assertEquals(View.VISIBLE, cart.binding.rewardCard.visibility)
        cart.binding.couponEdittxt.setText("NOSUCHCODE")
        apply(cart.binding.couponContainer).performClick()
        // The wait is for any toast, and its exact text is checked afterwards. A refused code must
        // leave the session's coupon empty.
        AppRunner.runUntil("the refusal") { toastText().isNotEmpty() }
        assertEquals("Coupon is either invalid, expired or reached its usage limit!", toastText())
        assertEquals("", s.coupon)

        cart.binding.couponEdittxt.setText("SAVE10")
        apply(cart.binding.couponContainer).performClick()
        // An accepted code appears as its own totals row, with the code in brackets.
        AppRunner.runUntil("the coupon") { "Coupon (SAVE10)" in texts(cart) }
        cart.binding.voucherEdittxt.setText("GIFT25")
        apply(cart.binding.voucherContainer).performClick()
        AppRunner.runUntil("the voucher") { "Gift Voucher (GIFT25)" in texts(cart) }
        cart.binding.rewardEdittxt.setText("400")
        // The reward field has its own apply layout rather than a card found through apply(). The
        // 400 points are refused, because the server caps this cart at 300.
        cart.binding.rewardApplyLayout.performClick()
        AppRunner.runUntil("the reward refusal") { toastText() == "The maximum number of points that can be applied is 300!" }
        cart.binding.rewardEdittxt.setText("100")
        cart.binding.rewardApplyLayout.performClick()
        AppRunner.runUntil("the reward") { "Reward Points (100)" in texts(cart) }
        // 338.00 less 10% (33.80), 100 points (10.00) and the voucher (25.00)
        assertTrue(server.money(269.2, s) in texts(cart))
    }

    @Test
    fun checkoutTakesACustomerOnAndAGuestChoosesLoginOrGuestCheckout() {
        val (cart, _) = openCart("41" to 1)
        // As a guest, checkout asks whether to log in. Declining with the cancel button still
        // leads to CheckoutActivity.
        cart.binding.applyLayout.performClick()
        answerDialog(false)
        started(CheckoutActivity::class.java)
        // Confirming the same choice, here from applyButton, leads to LoginActivity instead.
        cart.binding.applyButton.performClick()
        answerDialog(true)
        started(LoginActivity::class.java)

        // Once marked as logged in, checkout goes straight to CheckoutActivity with no dialog to
        // answer.
        AppSharedPreference.setLoggedIn(cart, true)
        cart.binding.applyLayout.performClick()
        started(CheckoutActivity::class.java)
    }

    @Test
    fun aLineAboveTheStockIsMarkedAndCheckoutRefusedWithTheServersWarning() {
        // Six of product 43 are ordered against a stock the next test shows as 5. The server marks
        // the line with *** and sends the warning shown above the list.
        val (cart, _) = openCart("43" to 6, "41" to 1)
        val warning = "Products marked with *** are not available in the desired quantity or not in stock!"
        assertEquals(warning, cart.binding.outOfStockError.text.toString())
        assertTrue("Bluepeak All-in-one 24 ***" in texts(cart))
        // Checkout is refused: the same warning arrives as a toast, and no activity is started.
        cart.binding.applyLayout.performClick()
        AppRunner.idle(300)
        assertEquals(warning, toastText())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }

    @Test
    fun minusStopsAtOneAndPlusAtTheStockAndTheServerRefusesMore() {
        // Product 43 is at 5, its whole stock, and product 41 is at 1. So plus is disabled at the
        // stock limit and minus at one.
        val (cart, s) = openCart("43" to 5, "41" to 1)
        assertFalse(row(cart, 0).plusButton.isEnabled)
        assertTrue(row(cart, 0).minusButton.isEnabled)
        assertFalse(row(cart, 1).minusButton.isEnabled)
        assertTrue(row(cart, 1).plusButton.isEnabled)

        // Calls the presenter's handler directly, past the disabled plus button, so the request
        // reaches the server and its refusal is shown.
        cart.binding.presenter!!.onClickIncreaseQty(row(cart, 0).plusButton)
        AppRunner.runUntil("the refusal") { toastText().isNotEmpty() }
        assertEquals("Only 5 left of Bluepeak All-in-one 24", toastText())
        // Both the server's quantity and the row's shown quantity stay at 5.
        assertEquals(5, s.cart["43"])
        assertEquals("5", row(cart, 0).qty.text.toString())
    }
}
