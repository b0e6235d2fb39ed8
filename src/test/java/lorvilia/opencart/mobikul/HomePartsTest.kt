/*
 * Checks the home page that the running app builds from the store server given by AppRunner:
 * banner sections, product card styling, menu badge counts and the no-connection error. A test
 * that needs different store data goes through withCatalog, which swaps one catalog entry for an
 * edited deep copy and restores the original afterwards, so later tests see the catalog unchanged.
 * Banner sections are found by view tag inside llMainPage and read through their data bindings.
 * Page dots are read by comparing each dot's background with the selected-dot drawable. Badges are
 * read by drawing the badge layer onto a Canvas that records text.
 */
package lorvilia.opencart.mobikul

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonElement
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.binding.BannerItemBinding
import lorvilia.opencart.mobikul.binding.BannerSectionBinding
import lorvilia.opencart.mobikul.binding.ProductGridBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.ErrorHandler
import lorvilia.opencart.mobikul.image.AppSharedPreference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

/** The home page's banner slider, themed product cards and count badges, from the running app against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class HomePartsTest {
    /**
     * Taken once per test instance; its catalog() and session() are what the tests edit to change
     * what the app receives.
     */
    private val server = AppRunner.useStoreServer()
    /**
     * A getter, so each read returns the application of the current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call starts the home screen again, so a test calls it inside withCatalog and the page
     * is built from the edited data.
     */
    private fun home() = AppRunner.home()

    /** Runs [block] with the catalog's [key] object changed by [change], then puts the old one back. */
    private fun withCatalog(key: String, change: (JsonElement) -> Unit, block: () -> Unit) {
        // The original element is kept as it is and put back later; change only ever touches a
        // deep copy of it.
        val old = server.catalog().get(key)
        // JsonObject.add replaces a member that already has the same key, so this swaps the edited
        // copy in.
        server.catalog().add(key, old.deepCopy().also(change))
        // The finally block restores the original even when an assertion inside block fails.
        try { block() } finally { server.catalog().add(key, old) }
    }

    /**
     * Looks up the section view by tag, such as "banner-12", and returns its binding; either !!
     * fails the test if the tag or the binding is missing.
     */
    private fun bannerSection(main: MainActivity, tag: String) =
        DataBindingUtil.getBinding<BannerSectionBinding>(main.findViewById<LinearLayout>(R.id.llMainPage)!!.findViewWithTag(tag))!!

    private fun dots(section: BannerSectionBinding): List<Boolean> {
        // Constant states are compared, not Drawable objects, because getDrawable returns a new
        // Drawable on each call while drawables from one resource share a constant state.
        val selected = ContextCompat.getDrawable(app, R.drawable.selected_dot_icon_grey)!!.constantState
        // Gives one Boolean per dot in child order, true where the dot shows the selected
        // drawable; [true, false] means the first of two pages is current.
        return (0 until section.dotGroup.childCount).map { section.dotGroup.getChildAt(it).background.constantState == selected }
    }

    /** The texts the count badge of a menu [icon] draws. */
    private fun badge(icon: Drawable?): List<String> {
        // The icon must be a LayerDrawable with a layer whose id is ic_badge; the cast fails the
        // test otherwise.
        val badge = (icon as LayerDrawable).findDrawableByLayerId(R.id.ic_badge)
        assertTrue(badge is BadgeDrawable)
        val drawn = ArrayList<String>()
        // Fixed bounds give the badge an area to lay its drawing out in.
        badge.setBounds(0, 0, 48, 48)
        // This Canvas ignores circles and records each drawText string in call order, so the list
        // holds exactly the texts the badge draws, and is empty when it draws none.
        badge.draw(object : Canvas() {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {}
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        })
        return drawn
    }

    @Test
    fun theFullWidthBannerSectionPagesThroughItsBannersWithDotsAndATapOpensTheBanner() {
        val main = home()
        val section = bannerSection(main, "banner-12")
        val pager = section.sliderPager
        assertEquals(View.VISIBLE, section.sliderLayout.visibility)
        // The full-width section must get a slider with exactly two pages.
        assertEquals(2, pager.adapter!!.count)
        // The slider height is 45 percent of the screen width, cut to an Int; a 320-pixel-wide
        // screen gives 144.
        assertEquals((AppUtils.getScreenWidth() * 45.0 / 100).toInt(), pager.layoutParams.height)
        assertEquals(listOf(true, false), dots(section))
        // Moving the pager to the second page must move the selection from the first dot to the
        // second.
        pager.currentItem = 1
        AppRunner.idle(500)
        assertEquals(listOf(false, true), dots(section))
        // The page is picked by its bound banner's link rather than by child index, because
        // ViewPager's child order does not have to follow page order.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { DataBindingUtil.getBinding<BannerItemBinding>(it)!!.data.link == "44" }
        AppRunner.find(page) { it.hasOnClickListeners() }!!.performClick()
        // A banner whose link is a product id opens ViewProductSimple with that id in the
        // idOfProduct extra.
        val intent = AppRunner.started()
        assertEquals(ViewProductSimple::class.java.name, intent.component?.className)
        assertEquals("44", intent.getStringExtra("idOfProduct"))
    }

    @Test
    fun aSectionIsASliderOnlyWithAFullWidthBannerAndGetsDotsOnlyForTwoOrMore() {
        // Removes the second banner of the first banner section, leaving it with one.
        withCatalog("banner_sections", { it.asJsonArray[0].asJsonObject.getAsJsonArray("banners").remove(1) }) {
            val main = home()
            val single = bannerSection(main, "banner-12")
            assertEquals(1, single.sliderPager.adapter!!.count)
            // A slider with a single banner gets no dots.
            assertEquals(0, single.dotGroup.childCount)
            // The banner-25 section is not a slider: its pager stays hidden with no adapter, and
            // its two banners sit directly in bannerContainer.
            val sideBySide = bannerSection(main, "banner-25")
            assertEquals(View.GONE, sideBySide.sliderLayout.visibility)
            assertNull(sideBySide.sliderPager.adapter)
            assertEquals(2, sideBySide.bannerContainer.childCount)
            // Tapping the one remaining banner must open OfferActivity, not a product page.
            AppRunner.find(single.sliderPager.getChildAt(0)) { it.hasOnClickListeners() }!!.performClick()
            assertEquals(OfferActivity::class.java.name, AppRunner.started().component?.className)
        }
    }

    @Test
    fun productCardsShowTheirNamePricesAndSaleLabelInTheStoreThemesStyles() {
        // Each style gets its own colour, so each assertion can tell which style reached which
        // view.
        withCatalog("theme", {
            val styles = it.asJsonObject.getAsJsonObject("sectionProductStyle")
            styles.getAsJsonObject("productNameStyle").apply { addProperty("titleColor", "#123456"); addProperty("fontSize", 15) }
            styles.getAsJsonObject("productPriceStyle").addProperty("titleColor", "#777777")
            styles.getAsJsonObject("productSpecialPriceStyle").addProperty("titleColor", "#654321")
            styles.getAsJsonObject("discountLabelStyle").addProperty("backgroundColor", "#0000ff")
        }) {
            val main = home()
            // The first view under llMainPage that is bound to ProductGridBinding is taken as the
            // card.
            val card = AppRunner.find(main.findViewById(R.id.llMainPage)!!) {
                DataBindingUtil.getBinding<ViewDataBinding>(it) is ProductGridBinding
            }.let { DataBindingUtil.getBinding<ProductGridBinding>(it!!)!! }
            assertEquals(card.product.name, card.productName.text.toString())
            assertEquals(Color.parseColor("#123456"), card.productName.currentTextColor)
            // The theme's font size counts as sp, so it is converted to pixels with the display
            // metrics and compared within 0.01.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, main.resources.displayMetrics), card.productName.textSize, 0.01f)
            assertEquals(Color.parseColor("#777777"), card.productprice.currentTextColor)
            assertEquals(Color.parseColor("#654321"), card.specialProductPrice.currentTextColor)
            // The sale label's background must be a GradientDrawable whose colour list has the
            // label colour as its default.
            assertEquals(Color.parseColor("#0000ff"), (card.saleText.background as GradientDrawable).color!!.defaultColor)
        }
    }

    @Test
    fun theNotificationAndCartIconsShowTheirCountsAsBadges() {
        val main = home()
        // Two distinct entries are stored, so the badge must read "2"; commit writes
        // synchronously, so the entries are stored before the activity is poked.
        app.getSharedPreferences("com.lorvilia.mobikul.notification", 0).edit()
            .putStringSet("mUnreadNotifications", setOf("Summer offers", "Order 7 shipped")).commit()
        // onUserInteraction is what this test uses to make the activity show the new count.
        main.onUserInteraction()
        assertEquals(listOf("2"), badge(main.getNotificationMenuItem()!!.icon))

        // The cart change is made in the server-side session that belongs to the app's saved
        // token, while holding that session's lock.
        val session = server.session(AppSharedPreference.getSavedToken(main))!!
        synchronized(session) { session.cart["41"] = 3 }
        // Opens the cart through the bottom bar, then polls until its cart menu icon exists and
        // its badge draws exactly "3", the quantity just set.
        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        val cart = AppRunner.follow(Cart::class.java)
        AppRunner.runUntil("the cart badge") { cart.getOptionsMenu()?.findItem(R.id.action_cart)?.icon?.let { badge(it) } == listOf("3") }
    }

    @Test
    fun aBadgeShowsNothingForNoCountAndCapsLongCountsAt99Plus() {
        val main = home()
        val icon = main.getNotificationMenuItem()!!.icon as LayerDrawable
        // A count of "0" must draw no text at all.
        BadgeUtils.setBadgeCount(main, icon, "0")
        assertEquals(emptyList<String>(), badge(icon))
        // Counts above 99 are drawn as "99+"; 120 gives "99+".
        BadgeUtils.setBadgeCount(main, icon, "120")
        assertEquals(listOf("99+"), badge(icon))
    }

    @Test
    fun aCallThatFailedForWantOfAConnectionSaysSoAndOffersARetry() {
        val main = home()
        // With no active network info, the device looks offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The deferred has already failed with an IOException, so handleError sees a failed call
        // at once.
        val failed = CompletableDeferred<Any>().apply { completeExceptionally(IOException("no route to host")) }
        ErrorHandler.handleError(CoroutineScope(Job()), failed, main)
        AppRunner.idle(500)
        val shown = AppRunner.texts(main.window.decorView)
        // On failure, the message lists every text that was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf(main.getString(R.string.intenet_unavailable), main.getString(R.string.retry))))
    }
}
