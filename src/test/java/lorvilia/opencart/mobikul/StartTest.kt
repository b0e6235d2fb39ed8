package lorvilia.opencart.mobikul

import android.widget.LinearLayout
import com.marvel.orobaCenter.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StoreServer

/** The app's start: the launcher SplashScreen, against the stand-in store, opens the home page. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensTheHomePageWithTheCatalogsCategoriesAndProductSections() {
        AppRunner.useStoreServer()
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        AppRunner.runUntil("the home sections") { main.findViewById<LinearLayout>(R.id.llMainPage)!!.childCount > 0 }
        AppRunner.idle(1_000)

        val shown = AppRunner.texts(main.window.decorView)
        val catalog = StoreServer.loadCatalog()
        val topCategories = catalog.getAsJsonArray("categories").map { it.asJsonObject }
            .filter { it["parent_id"].asString == "0" }.map { it["name"].asJsonObject["en"].asString }
        val sectionTitles = catalog.getAsJsonArray("product_sections").map { it.asJsonObject["title"].asJsonObject["en"].asString }
        for (name in topCategories + sectionTitles) assertTrue("$name is not shown in $shown", name in shown)
    }
}
