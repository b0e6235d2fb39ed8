/*
 * Starts the app from SplashScreen under Robolectric against the store server given by AppRunner,
 * and checks the home page or the error toast that the start ends in. StoreFaults makes chosen API
 * calls answer with fixed bodies or drop the connection. The @After method clears those faults, so
 * none of them carries over into a later test.
 */
package lorvilia.opencart.mobikul

import android.net.ConnectivityManager
import android.widget.LinearLayout
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.image.AppSharedPreference
import org.junit.After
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

/** The app's start: the launcher SplashScreen, against the stand-in store, opens the home page. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Runs after each test so every call goes through to the store again.
     */
    @After
    fun letCallsThrough() = StoreFaults.clear()

    @Test
    fun splashOpensTheHomePageWithTheCatalogsCategoriesAndProductSections() {
        AppRunner.useStoreServer()
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        AppRunner.runUntil("the home sections") { main.findViewById<LinearLayout>(R.id.llMainPage)!!.childCount > 0 }
        AppRunner.idle(1_000)

        val shown = AppRunner.texts(main.window.decorView)
        // The expected names come from the same catalog the server loads: the English names of
        // categories whose parent_id is "0", plus the English title of each product section.
        val catalog = StoreServer.loadCatalog()
        val topCategories = catalog.getAsJsonArray("categories").map { it.asJsonObject }
            .filter { it["parent_id"].asString == "0" }.map { it["name"].asJsonObject["en"].asString }
        val sectionTitles = catalog.getAsJsonArray("product_sections").map { it.asJsonObject["title"].asJsonObject["en"].asString }
        // On failure, the message names the missing entry and lists every text that was shown.
        for (name in topCategories + sectionTitles) assertTrue("$name is not shown in $shown", name in shown)
    }

    /** Starts the splash and waits for the error toast [message]. */
    private fun startUntilTheError(message: Int, afterStart: () -> Unit = {}) {
        // Clears earlier toasts so an old toast cannot end the wait.
        ShadowToast.reset()
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        // Runs after the splash is set up, for example to take the network away once the start is
        // under way.
        afterStart()
        val text = RuntimeEnvironment.getApplication().getString(message)
        // Polls until the texts of the latest toast's view include the message.
        AppRunner.runUntil("the error \"$text\"") { ShadowToast.getLatestToast()?.view?.let { text in AppRunner.texts(it) } == true }
    }

    @Test
    fun aStartTheStoreKeepsRefusingShowsTheErrorInsteadOfAskingAgainWithoutEnd() {
        AppRunner.useStoreServer()
        // A homepage answer with no fault and no categories must end in the general error.
        StoreFaults.answer("getHomepage", """{"fault":0,"error":0,"categories":[]}""")
        startUntilTheError(R.string.something_went_wrog)

        // With both the homepage and login calls reporting fault 1, the start must still end in
        // the general error rather than repeating its requests.
        StoreFaults.answer("getHomepage", """{"fault":1}""")
        StoreFaults.answer("apiLogin", """{"fault":1}""")
        startUntilTheError(R.string.something_went_wrog)
        // The saved token must not be the string "null".
        assertFalse(AppSharedPreference.getSavedToken(RuntimeEnvironment.getApplication()) == "null")
    }

    @Test
    fun aStartThatLosesTheNetworkShowsTheNoConnectionErrorInsteadOfAskingAgain() {
        AppRunner.useStoreServer()
        // The homepage reports a fault, login drops its connection (status 0), and the network is
        // removed after the start, so the start must end in the no-connection message.
        StoreFaults.answer("getHomepage", """{"fault":1}""")
        StoreFaults.fail("apiLogin", 0)
        startUntilTheError(R.string.intenet_unavailable) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
    }
}
