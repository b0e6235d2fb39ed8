package lorvilia.opencart.mobikul

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartApp).
 * Starts the stand-in store server, launches the launcher activity SplashScreen under Robolectric
 * as Android would, follows it to MainActivity, saves a picture of each screen under
 * target/screens/ and prints the texts each shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("store stand-in at " + AppRunner.useStoreServer().url())
        val splash = org.robolectric.Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        show("splash", splash)
        val main = AppRunner.follow(MainActivity::class.java)
        AppRunner.runUntil("the home page") { main.findViewById<android.widget.LinearLayout>(com.marvel.orobaCenter.R.id.llMainPage)!!.childCount > 0 }
        AppRunner.idle(3_000)
        show("home", main)
    }

    private fun show(name: String, activity: android.app.Activity) {
        val file = File("target/screens/$name.png")
        AppRunner.savePicture(activity, file)
        println("== $name (${activity.javaClass.simpleName}), picture: ${file.absolutePath}")
        AppRunner.texts(activity.window.decorView).forEach { println("  $it") }
    }
}
