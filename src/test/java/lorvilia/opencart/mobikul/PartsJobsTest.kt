/*
 * Checks messages the user sees: the custom toast for a first back press on the home page and for
 * a start with no connection, the search history that CategoryActivity keeps, and the self-closing
 * confirmation after a wishlist product is moved to the cart. Toasts are read from Robolectric's
 * ShadowToast, through the TextView with id message inside the toast's own view.
 */
package lorvilia.opencart.mobikul

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.adapter.WishlistAdapter
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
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
import org.robolectric.shadows.ShadowToast

/** Issue 17 items 3 and 6: ErrorDialog's toasts and DialogHelper's timed message as the screens show them, and the search history a listing keeps. */
@RunWith(RobolectricTestRunner::class)
class PartsJobsTest {
    /**
     * A getter, so each read returns the application of the current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The toast shown most recently; the !! fails the test when no toast was shown.
     */
    private fun toast(): Toast = ShadowToast.getLatestToast()!!

    /**
     * This works only for toasts that carry a custom view containing a TextView with id message.
     */
    private fun toastText() = toast().view!!.findViewById<TextView>(R.id.message)!!.text.toString()

    @Test
    fun theFirstBackOnTheHomePageWarnsInALongToastAndASecondBackLeaves() {
        AppRunner.useStoreServer()
        // Starts from the launcher splash, follows it to MainActivity and waits until llMainPage
        // has sections, so the back press lands on a loaded home page.
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        AppRunner.runUntil("the home sections") { main.findViewById<LinearLayout>(R.id.llMainPage)!!.childCount > 0 }
        // The first back press only warns: a long toast with a warning-coloured icon, while the
        // activity keeps running.
        main.onBackPressed()
        assertEquals(main.getString(R.string.press_back_to_exit), toastText())
        assertEquals(Toast.LENGTH_LONG, toast().duration)
        val icon = toast().view!!.findViewById<ImageView>(R.id.icon)!!
        assertEquals(main.getColor(R.color.warning_stroke_color), (icon.background as ColorDrawable).color)
        assertFalse(main.isFinishing)
        // The second back press finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aStartWithoutAConnectionAndNothingCachedSaysSoAndStaysOnTheSplash() {
        // The device is made offline before the splash starts.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals(splash.getString(R.string.intenet_unavailable), toastText())
        assertEquals(Toast.LENGTH_LONG, toast().duration)
        assertFalse(splash.isFinishing)
        // No activity was started, so the app stays on the splash.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun eachSearchListedIsKeptInTheSearchHistoryOnce() {
        AppRunner.useStoreServer()
        // "tab" is searched twice but must be stored once; the history is compared as a set, so
        // order is not checked.
        for (word in listOf("tab", "lumora", "tab"))
            Robolectric.buildActivity(CategoryActivity::class.java, Intent(app, CategoryActivity::class.java).putExtra("search", word)).setup()
        assertEquals(setOf("tab", "lumora"), AppSharedPreference.getSearchHistory(app))
    }

    @Test
    fun aWishlistProductMovedToTheCartIsConfirmedInAMessageThatClosesItself() {
        val sara = AppRunner.useStoreServer().accounts.byEmail("sara@shopdemo.net")!!
        // The account's wishlist is reset to product 41 alone, with the list's lock held.
        synchronized(sara.wishlist) {
            sara.wishlist.clear()
            sara.wishlist.add("41")
        }
        AppRunner.accountTab().findViewById<View>(R.id.wishlistText)!!.performClick()
        val wishlist = AppRunner.follow(MyWishlistActivity::class.java)
        // Waits until the progress view is hidden, then pauses further so the list's first row has
        // been bound.
        AppRunner.runUntil("the wishlist") { wishlist.findViewById<View>(R.id.wishlist_progress)!!.visibility == View.GONE }
        AppRunner.idle(300)
        val row = wishlist.findViewById<RecyclerView>(R.id.wishlist_recyclerview)!!.findViewHolderForAdapterPosition(0) as WishlistAdapter.WishlistViewHolder
        // Clearing the shared dialog means the wait below can only be satisfied by the new
        // message.
        DialogHelper.setDialog(null)
        row.binding.lnrAddToCart.performClick()
        AppRunner.runUntil("the message") { DialogHelper.dialog?.isShowing == true }
        val message = DialogHelper.dialog!!
        val text = message.findViewById<TextView>(cn.pedant.SweetAlert.R.id.content_text)!!.text.toString()
        assertEquals("Added to cart: Nordwell Phone 10 Lite", text.trim())
        // The message must still be showing after 2 seconds and be gone after 3 in total, so it
        // closes itself between those times.
        AppRunner.idle(2_000)
        assertTrue(message.isShowing)
        AppRunner.idle(1_000)
        assertFalse(message.isShowing)
    }
}
