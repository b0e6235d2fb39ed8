/*
 * Drives the wishlist screen under Robolectric for a customer account whose wishlist is stored on
 * the StoreServer. It uses the server and helpers defined at the top of CartJobsTest in this
 * package. openWishlist seeds the account's wishlist on the server and starts the app, opening the
 * cart first when lines are given so the app knows what the cart holds. It then logs in through
 * LoginActivity, hands the login result back to MainActivity and opens the wishlist from the
 * account tab. Each test taps rows and waits until the account's wishlist, the session's cart and
 * the screen agree. Failures and canned answers are set through StoreFaults and cleared after
 * every test.
 */
package lorvilia.opencart.mobikul.cart

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.adapter.WishlistAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The wishlist's jobs, for the catalog's customer logged in from the account tab, against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class WishlistJobsTest {
    /**
     * Looked up by email on the shared server, and the !! fails every test if the account is
     * missing. The tests change this account's wishlist directly.
     */
    private val sara = server.accounts.byEmail("sara@shopdemo.net")!!

    @After
    fun clearFaults() = StoreFaults.clear()

    /**
     * Saves [productIds] in the customer's wishlist, starts the app, opens the cart first when
     * [cart] has lines (product id to quantity), logs in from the account tab and opens the
     * wishlist from the tab's row.
     */
    private fun openWishlist(vararg productIds: String, cart: Map<String, Int> = emptyMap()): MyWishlistActivity {
        // The wishlist is written holding its own monitor and replaced as a whole, so entries left
        // by an earlier test are dropped.
        synchronized(sara.wishlist) {
            sara.wishlist.clear()
            sara.wishlist.addAll(productIds)
        }
        val main = startApp()
        // The cart is opened before logging in only when lines are given. Its first load is
        // awaited, so the app has read those lines before the wishlist compares against them.
        if (cart.isNotEmpty()) {
            session(main).cart.putAll(cart)
            main.getBinding()!!.bottomNavBinding.cardTab.performClick()
            val screen = AppRunner.follow(Cart::class.java)
            AppRunner.runUntil("the cart") { screen.binding.mainProgressBar.visibility == View.GONE }
        }
        main.getBinding()!!.bottomNavBinding.userTab.performClick()
        val login = AppRunner.follow(LoginActivity::class.java)
        login.binding.username.setText(sara.email)
        login.binding.password.setText(sara.password)
        login.binding.loginButton.performClick()
        // The login screen finishes once the server accepts the credentials.
        AppRunner.runUntil("the login") { login.isFinishing }
        // Robolectric does not route a finished activity's result back on its own, so the login
        // screen's result code is handed to MainActivity here.
        shadowOf(main).receiveResult(login.intent, shadowOf(login).resultCode, null)
        // The account tab's wishlist row exists only after that result has been handled.
        AppRunner.runUntil("the account tab") { main.findViewById<View>(R.id.wishlistText) != null }
        main.findViewById<View>(R.id.wishlistText)!!.performClick()
        return shown(AppRunner.follow(MyWishlistActivity::class.java))
    }

    private fun shown(wishlist: MyWishlistActivity): MyWishlistActivity {
        // The progress view going away marks the end of the wishlist call. The idle after it lets
        // the rows bind.
        AppRunner.runUntil("the wishlist") { wishlist.findViewById<View>(R.id.wishlist_progress)!!.visibility == View.GONE }
        AppRunner.idle(300)
        return wishlist
    }

    private fun list(wishlist: MyWishlistActivity) = wishlist.findViewById<RecyclerView>(R.id.wishlist_recyclerview)!!

    /**
     * Null for a row that is not bound, so the cast fails for a position that is not laid out.
     */
    private fun row(wishlist: MyWishlistActivity, position: Int) =
        (list(wishlist).findViewHolderForAdapterPosition(position) as WishlistAdapter.WishlistViewHolder).binding

    private fun texts(wishlist: MyWishlistActivity) = AppRunner.texts(wishlist.window.decorView)

    @Test
    fun theAccountTabOpensTheCustomersSavedProductsWithPriceAndStock() {
        // Products 41 and 45: one in stock at 299, the other out of stock at 1899.
        val wishlist = openWishlist("41", "45")
        val s = session(wishlist)
        val shown = texts(wishlist)
        for (t in listOf("Nordwell Phone 10 Lite", server.money(299.0, s), "In stock", "Lumora Book 16 Pro", server.money(1899.0, s), "Out of stock")) {
            assertTrue("$t not in $shown", t in shown)
        }
        assertEquals(2, list(wishlist).adapter!!.itemCount)
        // The list comes from the account's wishlist, while the session's own wishlist stays
        // empty.
        assertTrue(s.wishlist.isEmpty())
    }

    @Test
    fun removeAProductAndTheListReloads() {
        // The rows follow the account wishlist's order, 41 then 47.
        val wishlist = openWishlist("41", "47")
        row(wishlist, 0).removeButton.performClick()
        answerDialog(true)
        // The server drops product 41 from the account, and the list reloads to one row.
        AppRunner.runUntil("the removal") { sara.wishlist == setOf("47") && list(wishlist).adapter!!.itemCount == 1 }
        shown(wishlist)
        assertEquals("Removed from your wishlist", toastText())
        assertFalse("Nordwell Phone 10 Lite" in texts(wishlist))
        assertTrue("Bluepeak Tab 11" in texts(wishlist))

        // Removing the last row shows the empty layout with the server's message.
        row(wishlist, 0).removeButton.performClick()
        answerDialog(true)
        AppRunner.runUntil("the empty wishlist") { wishlist.findViewById<View>(R.id.wishlist_empty_layout)!!.visibility == View.VISIBLE }
        assertEquals("Your wishlist is empty.", wishlist.findViewById<TextView>(R.id.wishlist_message)!!.text.toString())
    }

    @Test
    fun moveAProductToTheCartAndOpenAProductFromItsRow() {
        // Product 41 goes straight into the cart. Product 40, which has options, opens its product
        // page instead.
        val wishlist = openWishlist("41", "40")
        val s = session(wishlist)
        row(wishlist, 0).lnrAddToCart.performClick()
        // The wait covers both the server quantity and the stored badge count, before the button's
        // new label is read.
        AppRunner.runUntil("the cart line") { s.cart["41"] == 1 && cartCount(wishlist) == "1" }
        AppRunner.idle(300)
        assertEquals(wishlist.getString(R.string.added_to_cart), row(wishlist, 0).addToCart.text.toString())

        row(wishlist, 1).lnrAddToCart.performClick()
        assertEquals("40", started(ViewProductSimple::class.java).getStringExtra("idOfProduct"))
        // The tap on product 40 must not add it to the server's cart.
        assertFalse(s.cart.containsKey("40"))
        row(wishlist, 0).productName.performClick()
        assertEquals("41", started(ViewProductSimple::class.java).getStringExtra("idOfProduct"))
    }

    @Test
    fun aProductWhoseWholeStockIsInTheCartIsShownUnavailableAndNotAddedAgainButOneWithStockLeftIs() {
        // Product 47 has 15 in the cart and product 41 has 1. So row 0 is labelled not available
        // and row 1 is labelled added.
        val wishlist = openWishlist("47", "41", cart = mapOf("47" to 15, "41" to 1))
        val s = session(wishlist)
        assertEquals(wishlist.getString(R.string.not_avialble), row(wishlist, 0).addToCart.text.toString())
        assertEquals(wishlist.getString(R.string.added_to_cart), row(wishlist, 1).addToCart.text.toString())
        // Tapping the unavailable row still asks the server, whose refusal names the 15 left. The
        // cart keeps its 15.
        row(wishlist, 0).lnrAddToCart.performClick()
        AppRunner.idle(300)
        assertEquals("Only 15 left of Bluepeak Tab 11", toastText())
        assertEquals(15, s.cart["47"])
        // A product already in the cart that still has stock left is added again, taking 1 to 2.
        row(wishlist, 1).lnrAddToCart.performClick()
        AppRunner.runUntil("the second one") { s.cart["41"] == 2 }
    }

    @Test
    fun aFailedOrRefusedAddEndsTheWaitAndSaysWhy() {
        val wishlist = openWishlist("43")
        val s = session(wishlist)
        // A failed add must end the row's wait: the spinner hides and the button shows again.
        StoreFaults.fail("addToCart", 500)
        row(wishlist, 0).lnrAddToCart.performClick()
        AppRunner.runUntil("the failure") { toastText() == "Something went wrong" }
        assertEquals(View.GONE, row(wishlist, 0).progress.visibility)
        assertEquals(View.VISIBLE, row(wishlist, 0).addToCart.visibility)

        StoreFaults.clear()
        // Five of product 43 are put straight into the server's cart, so the app does not know
        // about them. The refusal text comes from the server and counts the 5 already in the cart.
        synchronized(s) { s.cart["43"] = 5 }
        row(wishlist, 0).lnrAddToCart.performClick()
        AppRunner.runUntil("the refusal") { toastText() == "Only 5 left of Bluepeak All-in-one 24 (5 in your cart)" }
    }

    @Test
    fun aFailedRemovalOrReloadEndsTheWaitAndSaysSo() {
        val wishlist = openWishlist("41", "47")
        // The failed removal leaves the account's wishlist as it was, and no dialog is left
        // showing.
        StoreFaults.fail("removeFromWishlist", 500)
        row(wishlist, 0).removeButton.performClick()
        answerDialog(true)
        AppRunner.runUntil("the failure") { toastText() == "Something went wrong" }
        AppRunner.idle(1_000)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(setOf("41", "47"), sara.wishlist)

        StoreFaults.clear()
        // The earlier toast is cleared, so the next wait cannot end on the same old text.
        ShadowToast.reset()
        // This time the removal succeeds on the server and product 41 leaves, but the reload
        // fails. The error toast appears and the progress view is hidden.
        StoreFaults.fail("getWishlist", 500)
        row(wishlist, 0).removeButton.performClick()
        answerDialog(true)
        AppRunner.runUntil("the failed reload") { toastText() == "Something went wrong" }
        assertEquals(setOf("47"), sara.wishlist)
        assertEquals(View.GONE, wishlist.findViewById<View>(R.id.wishlist_progress)!!.visibility)
    }

    @Test
    fun anEmptyListFromTheStoreShowsTheEmptyWishlist() {
        val wishlist = openWishlist("41")
        // The reload after the removal gets this canned empty list. Its message is shown and the
        // list area is hidden.
        StoreFaults.answer("getWishlist", """{"error":0,"fault":0,"message":"Your wishlist is empty.","wishlist_data":[]}""")
        row(wishlist, 0).removeButton.performClick()
        answerDialog(true)
        AppRunner.runUntil("the empty wishlist") { wishlist.findViewById<View>(R.id.wishlist_empty_layout)!!.visibility == View.VISIBLE }
        assertEquals("Your wishlist is empty.", wishlist.findViewById<TextView>(R.id.wishlist_message)!!.text.toString())
        assertEquals(View.GONE, wishlist.findViewById<View>(R.id.wishlist_scroll)!!.visibility)
    }

    @Test
    fun aGuestIsAskedToLogInInsteadOfSeeingAWishlist() {
        val main = startApp()
        // Without logging in, the wishlist is reached through the cart's checkout button. The wait
        // on presenter makes sure the cart's binding is ready before the tap.
        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        val cart = AppRunner.follow(Cart::class.java)
        AppRunner.runUntil("the cart") { cart.binding.presenter != null }
        cart.binding.checkoutButton.performClick()
        val wishlist = shown(AppRunner.follow(MyWishlistActivity::class.java))
        assertEquals(wishlist.getString(R.string.guest_wishlist_msg), wishlist.findViewById<TextView>(R.id.wishlist_message)!!.text.toString())
        assertEquals(View.GONE, wishlist.findViewById<View>(R.id.wishlist_scroll)!!.visibility)
        // The login button goes to MainActivity and finishes the wishlist.
        wishlist.findViewById<View>(R.id.wishlist_login_button)!!.performClick()
        started(MainActivity::class.java)
        assertTrue(wishlist.isFinishing)
    }
}
