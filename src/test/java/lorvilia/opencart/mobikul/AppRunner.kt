package lorvilia.opencart.mobikul

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StoreServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Does the host's part for the tests and the start command: points the app at the stand-in store
 * server, starts activities the way Android would, lets the main looper run (Retrofit answers
 * arrive from OkHttp threads and are posted to it), and reads what a screen shows.
 */
object AppRunner {
    fun useStoreServer(): StoreServer = StoreServer.shared()

    /** Runs the main looper, advancing its clock, until [done] holds. */
    fun runUntil(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Lets the app run for [ms] of looper time (delayed posts, images, late answers). */
    fun idle(ms: Long) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Waits until an activity of [cls] is started, then starts it as Android would. */
    fun <A : Activity> follow(cls: Class<A>): A {
        val app: Application = RuntimeEnvironment.getApplication()
        var intent: Intent? = null
        runUntil("${cls.simpleName} to be started") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name } ?: intent
            intent != null
        }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts of the visible TextViews under [view], in layout order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    /** The first view under [root] (itself included, depth first) that [match] accepts. */
    fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root !is ViewGroup) return null
        return (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), match) }
    }

    /** Taps [view] as a finger would: the nearest view up from it that takes taps gets the click. */
    fun tap(view: View) {
        var v = view
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: error("nothing takes a tap on $view")
        v.performClick()
    }

    /** Taps the shown text [text] under [root]. */
    fun tap(root: View, text: String) =
        tap(find(root) { it is TextView && it.isShown && it.text.toString().trim() == text } ?: error("\"$text\" is not shown"))

    /** The app from its launcher, logged in through the account tab (login, then its result back), which then shows. */
    fun accountTab(email: String = "sara@shopdemo.net", password: String = "sara1234"): MainActivity {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = follow(MainActivity::class.java)
        main.findViewById<View>(com.marvel.orobaCenter.R.id.user_tab)!!.performClick()
        val login = follow(LoginActivity::class.java)
        login.binding.username.setText(email)
        login.binding.password.setText(password)
        login.binding.loginButton.performClick()
        runUntil("the login") { login.isFinishing }
        shadowOf(main).receiveResult(login.intent, shadowOf(login).resultCode, null)
        runUntil("the account tab") { main.findViewById<View>(com.marvel.orobaCenter.R.id.ordersText) != null }
        return main
    }

    /** The app from its launcher, on the home page with its sections drawn; what it started so far is cleared. */
    fun home(): MainActivity {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = follow(MainActivity::class.java)
        runUntil("the home sections") { main.findViewById<ViewGroup>(com.marvel.orobaCenter.R.id.llMainPage)!!.childCount > 0 }
        idle(1_000)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        return main
    }

    /** Puts two of product 41 in the cart of [main]'s session on the store and taps the cart's checkout; that session. */
    fun tapCheckout(main: MainActivity): StoreServer.Session {
        val s = useStoreServer().session(AppSharedPreference.getWkToken(main, AppConstants.customerDataKey))!!
        synchronized(s) { s.cart["41"] = 2 }
        main.getBinding()!!.bottomNavBinding.cardTab.performClick()
        val cart = follow(Cart::class.java)
        runUntil("the cart") { cart.binding.mainProgressBar.visibility == View.GONE }
        cart.binding.applyLayout.performClick()
        return s
    }

    /** The next activity the app started, as Android received it. */
    fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("nothing was started")

    /** Does the web engine's part for [web]: fetches its page, following redirects, telling its client each page started and the last finished; answers the last URL. */
    fun browse(web: android.webkit.WebView): String {
        val client = shadowOf(web).webViewClient
        var url = shadowOf(web).lastLoadedUrl
        while (true) {
            client.onPageStarted(web, url, null)
            val http = java.net.URL(url).openConnection() as java.net.HttpURLConnection
            http.instanceFollowRedirects = false
            val next = http.getHeaderField("Location").also { http.disconnect() } ?: return url.also { client.onPageFinished(web, it) }
            url = next
        }
    }

    /** Draws [activity]'s window into a PNG file. */
    fun savePicture(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
