/*
 * Exercises helpers that several screens share, on a bare Activity whose content is one
 * LinearLayout: ImageLoader with spinners and indicators, DialogHelper's shared dialog slot,
 * ThemeViewStyler's countdown and BindingValueUtils.formatSpecialPrice. Views are added at 64 by
 * 64 so they have a size, as they would in a layout. DialogHelper keeps the current dialog in a
 * shared field, so a test that reads it clears it first with setDialog(null).
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.github.ybq.android.spinkit.SpinKitView
import com.rishabhharit.roundedimageview.RoundedImageView
import com.wang.avi.AVLoadingIndicatorView
import lorvilia.opencart.mobikul.image.BindingValueUtils
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ImageLoader
import lorvilia.opencart.mobikul.image.ThemeViewStyler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The shared views the screens use: image loading with a spinner, the shared dialogs, the sale countdown and the special price text. */
@RunWith(RobolectricTestRunner::class)
class SharedViewsTest {
    /** An image address on a port where nothing listens: every load of it fails. */
    private val brokenImage = "http://127.0.0.1:1/image/product.png"

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and content.
     */
    private val screen: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val content = LinearLayout(screen).also { screen.setContentView(it) }

    /** [view] put on the screen at a fixed size, as a layout gives it one. */
    private fun <V : View> onScreen(view: V): V = view.also { content.addView(it, 64, 64) }

    /**
     * Starts INVISIBLE, so a VISIBLE view later on shows that the loader made it visible.
     */
    private fun image() = onScreen(ImageView(screen)).apply { visibility = View.INVISIBLE }

    private fun spinner() = onScreen(SpinKitView(screen))

    @Test
    fun aFailedImageLoadHidesItsSpinnerAndShowsTheImageView() {
        // Six image and spinner pairs: the first four go to the plain ImageView loaders, while
        // only the spinners of the last two are used.
        val loads = List(6) { image() to spinner() }
        ImageLoader.loadImageIfNotEmpty(loads[0].first, brokenImage, null, loads[0].second)
        ImageLoader.loadImageZoomOutResized(loads[1].first, brokenImage, null, loads[1].second)
        ImageLoader.loadImageShowOnLoad(loads[2].first, brokenImage, null, loads[2].second)
        ImageLoader.loadImageHideProgress(loads[3].first, brokenImage, null, loads[3].second)
        // Rounded loads run with 0 and then 1 as their last argument, taken from scaleType minus
        // 4.
        for (scaleType in 4..5) {
            val rounded = onScreen(RoundedImageView(screen)).apply { visibility = View.INVISIBLE }
            ImageLoader.loadRoundedImageWithProgress(rounded, brokenImage, loads[scaleType].second, 1.0, 1.0, scaleType - 4)
        }
        // Polls for up to 10 seconds until every spinner is gone.
        AppRunner.runUntil("the failed loads to end", 10_000) { loads.all { it.second.visibility == View.GONE } }
        // Only the first four image views are checked; the rounded views are not kept.
        assertTrue(loads.take(4).all { it.first.visibility == View.VISIBLE })
    }

    @Test
    fun theLoadingIndicatorOfAnImageGoesOnceItLoadsFailsOrHasNoAddress() {
        // One image the store server really serves, so one of the three loads succeeds.
        val loaded = AppRunner.useStoreServer().image("catalog/product.png")
        val images = List(3) { image() }
        // The addresses are loaded, failing and empty, in that order; i pairs each indicator with
        // its own image view.
        val indicators = listOf(loaded, brokenImage, "").mapIndexed { i, url ->
            onScreen(AVLoadingIndicatorView(screen)).also { ImageLoader.loadImageWithIndicator(images[i], url, null, it) }
        }
        AppRunner.runUntil("the loads to end", 10_000) { indicators.all { it.visibility == View.GONE } }
        // Only the image that loaded must end up with a drawable.
        assertNotNull(images[0].drawable)
    }

    @Test
    fun timedMessagesCloseThemselvesAndLeaveTheDialogShownAfterThemOnScreen() {
        // Each show call replaces DialogHelper.dialog, so each dialog is captured right after its
        // call.
        DialogHelper.setDialog(null)
        DialogHelper().showTimedMessage(screen, "Saved")
        val message = DialogHelper.dialog!!
        DialogHelper().showTimedAlert(screen, "Added to cart")
        val alert = DialogHelper.dialog!!
        DialogHelper().showInfoDialog(screen, "Password", "Your password was changed")
        val info = DialogHelper.dialog!!
        // After 3.5 seconds both timed dialogs have closed, while the info dialog is still showing
        // and is still the current dialog.
        AppRunner.idle(3_500)
        assertFalse(message.isShowing)
        assertFalse(alert.isShowing)
        assertTrue(info.isShowing)
        assertSame(info, DialogHelper.dialog)
    }

    @Test
    fun aWaitDialogAskedForOverAMessageIsShownAndKeptUntilItsDismiss() {
        DialogHelper.setDialog(null)
        DialogHelper().showInfoDialog(screen, "Password", "Your password was changed")
        val info = DialogHelper.dialog!!
        // The wait dialog is shown on top, and the info dialog stays on screen under it.
        DialogHelper().showWaitDialog(screen)
        val wait = DialogHelper.dialog!!
        AppRunner.idle(500)
        assertTrue(info.isShowing)
        assertTrue(wait.isShowing)
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, wait.alertType)
        // A second request for a wait dialog keeps the one already shown instead of opening
        // another.
        DialogHelper().showWaitDialog(screen)
        AppRunner.idle(500)
        assertSame(wait, DialogHelper.dialog)
        assertTrue(wait.isShowing)
        // dismiss closes only the current wait dialog and leaves the info dialog showing.
        DialogHelper.dismiss()
        AppRunner.idle(500)
        assertFalse(wait.isShowing)
        assertTrue(info.isShowing)
    }

    @Test
    fun aSaleCountdownStopsWhenItsViewIsBoundAgainOrLeavesTheScreen() {
        // Two countdowns start on the same layout, and the second must stop the first.
        val layout = onScreen(LinearLayout(screen))
        val first = List(3) { TextView(screen) }
        ThemeViewStyler.startCountdown(layout, screen, first[0], first[1], first[2], 100.0)
        val second = List(3) { TextView(screen) }
        ThemeViewStyler.startCountdown(layout, screen, second[0], second[1], second[2], 100.0)
        AppRunner.idle(200)
        // The first countdown's views are cleared and stay empty, so it no longer writes to them.
        first.forEach { it.text = "" }
        AppRunner.idle(1_500)
        assertEquals(listOf("", "", ""), first.map { it.text.toString() })
        // The second countdown keeps writing, putting "0" and "1" in its first two views.
        assertEquals(listOf("0", "1"), second.take(2).map { it.text.toString() })
        (layout.parent as ViewGroup).removeView(layout)
        // Once its layout is removed from the window, the second countdown stops too.
        second.forEach { it.text = "" }
        AppRunner.idle(1_500)
        assertEquals(listOf("", "", ""), second.map { it.text.toString() })
    }

    @Test
    fun aProductWithoutASpecialPriceShowsItsPrice() {
        // With no special price, the third argument (the regular price) is returned.
        assertEquals("$12.00", BindingValueUtils.formatSpecialPrice(null, "$10.00", "$12.00"))
        // With a special price, the second argument is returned instead.
        assertEquals("$10.00", BindingValueUtils.formatSpecialPrice("10.00", "$10.00", "$12.00"))
    }
}
