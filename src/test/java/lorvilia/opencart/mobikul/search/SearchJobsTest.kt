/*
 * Robolectric tests that drive the app's search flows against the local store server: the home
 * page's suggestion box, the search screen's sections and history, QR-code login through the
 * scanner, camera and voice search, and the local lists of searched words and viewed products.
 * Before each test, the app is pointed at the store server, its local database and cache are
 * emptied, and the test waits for a home-page answer so a session exists. Helpers open the search
 * screen, read one section's texts by its header, submit a typed search, and build NV21 camera
 * frames, either plain or carrying a QR code, which are fed to a camera's preview callback.
 * Scanners opened in a test are collected and destroyed afterwards, and store faults are cleared
 * after every test. Most expected names and ids are read from the catalog JSON that the server
 * loads.
 */
package lorvilia.opencart.mobikul.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.adapter.AutoCompleteAdapter
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.mlkit.CameraSearchActivity
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.loginmodel.LoginModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.qrScanner.QrScanner
import lorvilia.opencart.mobikul.qrScanner.Scanner
import lorvilia.opencart.mobikul.roomdatabase.AppDataBase
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stubserver.StoreServer
import java.util.Locale

/** Issue 6: search from the home box and the search screen, QR code login, camera search, voice search. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SearchJobsTest {
    /**
     * A getter, so every use reads the application Robolectric made for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test method, so the catalog is loaded once per test; it
     * supplies the products, categories and account used in the expectations.
     */
    private val catalog: JsonObject = StoreServer.loadCatalog()

    @Before
    fun startEmpty() {
        AppRunner.useStoreServer()
        // The local store is one per process: each test starts with no searched words or viewed products.
        AppDataBase.getInstance(app).appDao().deleteAll()
        ProductRepository.clearCache(app)
        // A session, as the splash screen opens one before any screen calls the store.
        var home: HomeDataModel? = null
        // The answer's body is kept in a local variable that the wait below polls. onFailure does
        // nothing, so a failed call leaves home null and the wait's condition is never met.
        RetrofitCallback.getHomePageCall(app, RetrofitCustomCallback(object : Callback<HomeDataModel> {
            override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {
                home = response.body()
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {}
        }, app))
        AppRunner.runUntil("a session") { home != null }
    }

    /**
     * Only the product names are lowercased, so text must already be lowercase: "tab" matches a
     * name with "Tab" in it, but "TAB" would match nothing. The products keep catalog order, which
     * the first test compares against the suggestion order.
     */
    private fun productsNamed(text: String) = catalog.getAsJsonArray("products").map { it.asJsonObject }
        .filter { it["name"].asJsonObject["en"].asString.lowercase(Locale.ROOT).contains(text) }

    private fun name(product: JsonObject) = product["name"].asJsonObject["en"].asString

    /**
     * The words come in the repository's order; the repeat-search test shows the most recent word
     * first, so searching tab, lumora, tab gives [tab, lumora].
     */
    private fun searchWords() = ProductRepository.getSearchWords(app)!!.map { it!!.word }

    /** The search screen as the home page's search menu item opens it. */
    private fun openSearchScreen(): org.robolectric.android.controller.ActivityController<SearchDialogActivity> {
        // These are the same flags the home page's search menu item sets.
        val intent = Intent(app, SearchDialogActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val screen = Robolectric.buildActivity(SearchDialogActivity::class.java, intent).setup()
        // The sections list gets its adapter asynchronously, and the extra half second lets its
        // rows fill in before anything reads them.
        AppRunner.runUntil("the search screen's sections") { screen.get().binding!!.x.adapter != null }
        AppRunner.idle(500)
        return screen
    }

    /** The texts a section of the search screen shows below its header; null when the section is not shown. */
    private fun section(screen: SearchDialogActivity, header: Int): List<String>? {
        // x is the list of sections. Each child's texts are read in order, the first child whose
        // first text is the header's string is picked, and the header is dropped: texts [header,
        // A, B] give [A, B]. No match gives null.
        val sections = screen.binding!!.x
        return (0 until sections.childCount).map { AppRunner.texts(sections.getChildAt(it)) }
            .firstOrNull { it.firstOrNull() == screen.getString(header) }?.drop(1)
    }

    private fun searchFor(screen: SearchDialogActivity, text: String): Intent? {
        // w is the screen's text box, and the search editor action submits it. nextStartedActivity
        // takes the intent off the app's queue, so each call sees only starts made since the last
        // one, and it gives null when nothing was started.
        screen.binding!!.w.setText(text)
        screen.binding!!.w.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return shadowOf(app).nextStartedActivity
    }

    /** What the camera shows: [luma] per pixel, the colour given by [u] and [v] (NV21, as the preview delivers it). */
    private fun cameraFrame(camera: Camera, luma: (Int, Int) -> Int, u: Int = 128, v: Int = 128): ByteArray {
        // The preview size decides the frame's layout and how long it is.
        val size = camera.parameters.previewSize
        // NV21 is width*height luma bytes followed by half as many chroma bytes, so the frame is
        // 1.5 times the pixel count.
        val frame = ByteArray(size.width * size.height * 3 / 2)
        for (y in 0 until size.height) for (x in 0 until size.width) frame[y * size.width + x] = luma(x, y).toByte()
        // The chroma bytes are interleaved V,U pairs. For a 4x2 preview, bytes 0 to 7 are luma, V
        // goes in bytes 8 and 10, and U goes in bytes 9 and 11.
        for (i in size.width * size.height until frame.size step 2) {
            frame[i] = v.toByte()
            frame[i + 1] = u.toByte()
        }
        return frame
    }

    private fun qrFrame(camera: Camera, text: String): ByteArray {
        val size = camera.parameters.previewSize
        // The code is encoded at the full preview size, so the BitMatrix has one cell per pixel.
        // Set cells become black (luma 0) and the rest white (255), and the default chroma of 128
        // leaves the frame grey.
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
        return cameraFrame(camera, { x, y -> if (code[x, y]) 0 else 255 })
    }

    private fun scannerCamera(scanner: Scanner): Camera {
        // The camera is read from the private field "camera" of the first view inside the
        // scanner's container.
        val view = scanner.findViewById<android.view.ViewGroup>(ViewIds.scannerContainer)!!.getChildAt(0)
        return ReflectionHelpers.getField(view, "camera")
    }

    /** The customer of the catalog logs in through the app's own login call. */
    private fun logIn(activity: Activity) {
        // The first customer in the catalog's account data is used, and an error of 0 in the
        // answer counts as a successful login.
        val customer = catalog.getAsJsonObject("account").getAsJsonArray("customers")[0].asJsonObject
        var answer: LoginModel? = null
        RetrofitCallback.userLoginCall(activity, customer["email"].asString, customer["password"].asString,
            RetrofitCustomCallback(object : Callback<LoginModel> {
                override fun onResponse(call: Call<LoginModel>, response: Response<LoginModel>) {
                    answer = response.body()
                }

                override fun onFailure(call: Call<LoginModel>, t: Throwable) {}
            }, activity))
        AppRunner.runUntil("the login") { answer != null }
        assertEquals(0, answer!!.error)
    }

    private val scanners = ArrayList<Scanner>()

    private fun openScanner(screen: SearchDialogActivity): Scanner {
        // The QR login button opens QrScanner, and tapping its image opens the Scanner; follow
        // returns the activity of the given class that was started.
        screen.findViewById<View>(R.id.qr_login_button)!!.performClick()
        AppRunner.follow(QrScanner::class.java).findViewById<View>(R.id.qr_image)!!.performClick()
        return AppRunner.follow(Scanner::class.java).also { scanners.add(it) }
    }

    /** A finished scanner is destroyed, as Android does, so its invalid-code timer stops. */
    @After
    fun destroyScanners() = scanners.forEach { Scanner::class.java.getDeclaredMethod("onDestroy").apply { isAccessible = true }.invoke(it) }

    @After
    fun letTheStoreAnswer() = StoreFaults.clear()

    @Test
    fun homeSearchBoxSuggestsProductsOpensTheTappedOneAndSearchesTheTypedWords() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        val box = main.findViewById<AutoCompleteTextView>(R.id.search_edt)!!
        box.setText("tab")
        // Suggestions load asynchronously, so the test waits until the adapter holds at least one
        // item.
        AppRunner.runUntil("the suggestions") { (box.adapter?.count ?: 0) > 0 }
        val matching = productsNamed("tab")
        assertEquals(matching.map { name(it) }, (0 until box.adapter.count).map { box.adapter.getItem(it) })

        // Position 1 is the second suggestion, so the catalog needs at least two names containing
        // "tab".
        box.onItemClickListener.onItemClick(null, null, 1, 1)
        val product = shadowOf(app).nextStartedActivity
        assertEquals(ViewProductSimple::class.java.name, product.component!!.className)
        assertEquals(matching[1]["product_id"].asString, product.getStringExtra("idOfProduct"))

        // Submitting the box passes through the search screen to the product listing, and the word
        // is kept in the search history.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppRunner.follow(SearchDialogActivity::class.java)
        val listing = AppRunner.follow(CategoryActivity::class.java)
        assertEquals("tab", listing.intent.getStringExtra("search"))
        assertEquals(listOf("tab"), searchWords())
    }

    @Test
    fun searchScreenListsCategoriesSearchedWordsViewedAndLatestProductsAndClearsTheWords() {
        // Opening a product page records product 47 as viewed; the wait below lasts until it is
        // stored.
        Robolectric.buildActivity(ViewProductSimple::class.java, Intent(app, ViewProductSimple::class.java)
            .putExtra("idOfProduct", "47").putExtra("nameOfProduct", "")).setup()
        AppRunner.runUntil("the viewed product to be kept") { ProductRepository.getProducts(app)!!.isNotEmpty() }
        // Opened before the home page was read, the search screen reads it itself.
        MainActivity.setHomeData(null)
        val controller = openSearchScreen()
        val screen = controller.get()
        assertEquals("lumora", searchFor(screen, "lumora")!!.getStringExtra("search"))
        // Pausing and resuming runs the screen through its lifecycle again before the sections are
        // read, and the idle lets it settle.
        controller.pause().resume()
        AppRunner.idle(1_000)

        val viewed = catalog.getAsJsonArray("products").map { it.asJsonObject }.first { it["product_id"].asString == "47" }
        // Only categories with parent_id "0" are expected in the category section.
        val topCategories = catalog.getAsJsonArray("categories").map { it.asJsonObject }
            .filter { it["parent_id"].asString == "0" }.map { it["name"].asJsonObject["en"].asString }
        assertEquals(topCategories, section(screen, R.string.category_search))
        // The history section lists its clear label first, then the words.
        assertEquals(listOf(screen.getString(R.string.clear_search_history), "lumora"), section(screen, R.string.recent_search))
        assertTrue(name(viewed) in section(screen, R.string.recent_view)!!)
        // a row of product tiles: the first ones are on screen
        val latest = MainActivity.home_data!!.latestProducts!!.products!!.map { it.name }.take(2)
        assertTrue(latest.isNotEmpty() && section(screen, R.string.browse_prd)!!.containsAll(latest))
        // Lumora Book 14's special price, with its currency as on the other cards
        assertTrue("\$1,049.00" in section(screen, R.string.browse_prd)!!)

        // single throws unless exactly one section shows its clear control, so this also checks
        // that only the history section can be cleared.
        val sections = screen.binding!!.x
        (0 until sections.childCount).map { sections.getChildAt(it).findViewById<View>(R.id.section_clear)!! }
            .single { it.visibility == View.VISIBLE }.performClick()
        AppRunner.idle(500)
        assertEquals(null, section(screen, R.string.recent_search))
        assertEquals(emptyList<String>(), searchWords())
    }

    @Test
    fun aSearchThatMatchesNothingSaysSo() {
        val screen = openSearchScreen().get()
        // The listing is built straight from the intent the search started, so the test opens it
        // itself rather than following it.
        val listing = Robolectric.buildActivity(CategoryActivity::class.java, searchFor(screen, "zeppelin")).setup().get()
        val message = listing.findViewById<TextView>(R.id.message_text)!!
        // The empty message appears once the store's answer arrives.
        AppRunner.runUntil("the empty result") { message.isShown }
        assertEquals(listing.getString(R.string.catalog_no_products), message.text.toString())
    }

    @Test
    fun qrCodeLoginFromTheSearchScreenSendsTheScannedCodeAndShowsTheResult() {
        val screen = openSearchScreen().get()
        logIn(screen)
        val scanner = openScanner(screen)
        // The frame carries the code, so the scanner sends it. The scanner finishes once the
        // answer comes back, and the toast shows that the login was accepted.
        shadowOf(scannerCamera(scanner)).invokePreviewCallback(qrFrame(scannerCamera(scanner), "website-login-7f3a"))
        AppRunner.runUntil("the QR login's answer") { scanner.isFinishing }
        assertTrue(ShadowToast.showedToast(scanner.getString(R.string.qr_code_login_msg)))
    }

    @Test
    fun aGuestsScanOrACodeUsedTwiceLogsNothingIn() {
        val screen = openSearchScreen().get()
        val guestScanner = openScanner(screen)
        // Before logIn the user is a guest, so the scan must not produce the success toast.
        shadowOf(scannerCamera(guestScanner)).invokePreviewCallback(qrFrame(scannerCamera(guestScanner), "website-login-guest"))
        AppRunner.runUntil("the guest's answer") { guestScanner.isFinishing }
        assertFalse(ShadowToast.showedToast(screen.getString(R.string.qr_code_login_msg)))

        logIn(screen)
        // The same code is scanned twice: the first scan is expected to show the success toast and
        // the second is not.
        for (expected in listOf(true, false)) {
            // Resetting the toasts keeps the first round's toast from counting in the second
            // round.
            ShadowToast.reset()
            val scanner = openScanner(screen)
            shadowOf(scannerCamera(scanner)).invokePreviewCallback(qrFrame(scannerCamera(scanner), "website-login-once"))
            AppRunner.runUntil("the answer") { scanner.isFinishing }
            assertEquals(expected, ShadowToast.showedToast(screen.getString(R.string.qr_code_login_msg)))
        }
    }

    @Test
    fun cameraSearchFromTheScanButtonSearchesTheLabelOfWhatTheCameraSees() {
        // With the permission granted, the camera search activity opens its camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = openSearchScreen().get()
        screen.findViewById<View>(ViewIds.scanButton)!!.performClick()
        val cameraSearch = AppRunner.follow(CameraSearchActivity::class.java)
        val camera: Camera = ReflectionHelpers.getField(cameraSearch, "camera")
        // a red scene: Y 82, U 107, V 210 is RGB (220, 40, 40)
        shadowOf(camera).invokePreviewCallback(cameraFrame(camera, { _, _ -> 82 }, u = 107, v = 210))
        val listing = AppRunner.follow(CategoryActivity::class.java)
        // The label found in the frame is both the search that was opened and the one word kept in
        // history, and the camera screen finishes.
        assertEquals("Red", listing.intent.getStringExtra("search"))
        assertEquals(listOf("Red"), searchWords())
        assertTrue(cameraSearch.isFinishing)
    }

    @Test
    fun cameraSearchWithoutTheCameraPermissionAsksForItAndClosesWhenRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val cameraSearch = Robolectric.buildActivity(CameraSearchActivity::class.java,
            Intent(app, CameraSearchActivity::class.java).putExtra("selectedModel", "Image Labeling")).setup().get()
        // Opening the activity without the permission makes it request only CAMERA; answering with
        // a denial must finish it.
        val request = shadowOf(cameraSearch).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        cameraSearch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(cameraSearch.isFinishing)
    }

    @Test
    fun voiceSearchOnTheSearchScreenSearchesTheFirstResult() {
        val screen = openSearchScreen().get()
        val box = screen.binding!!.w
        val now = SystemClock.uptimeMillis()
        // An ACTION_UP at x = box.right - 1 and half the box's height touches the box's right end,
        // which starts speech recognition.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, box.right - 1f, box.height / 2f, 0))
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals(1001, request.requestCode)

        // Both recognition results are returned, but only the first is searched and kept.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("nordwell", "nord well")))
        assertEquals("nordwell", AppRunner.follow(CategoryActivity::class.java).intent.getStringExtra("search"))
        assertEquals(listOf("nordwell"), searchWords())
    }

    @Test
    fun aWordSearchedAgainMovesToTheTopOnceAndAnEmptySearchIsNeitherKeptNorOpened() {
        val screen = openSearchScreen().get()
        // Searching "tab" a second time does not add a second entry; it moves the word to the
        // front.
        for (word in listOf("tab", "lumora", "tab")) assertEquals(word, searchFor(screen, word)!!.getStringExtra("search"))
        assertEquals(listOf("tab", "lumora"), searchWords())

        // Submitting an empty box starts nothing.
        assertEquals(null, searchFor(screen, ""))
        // Calling searchFor directly with empty text also starts nothing, and the history stays
        // the same.
        screen.searchFor("", screen)
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertEquals(listOf("tab", "lumora"), searchWords())
    }

    @Test
    fun aProductViewedAgainMovesToTheTopOfTheViewedProducts() {
        // Products 47, 44 and 47 are viewed in turn, each page waiting for its details. The second
        // view of 47 moves it to the front, giving [47, 44].
        for (id in listOf("47", "44", "47")) {
            val page = Robolectric.buildActivity(ViewProductSimple::class.java, Intent(app, ViewProductSimple::class.java)
                .putExtra("idOfProduct", id).putExtra("nameOfProduct", "")).setup().get()
            AppRunner.runUntil("product $id") { page.productDetail != null }
        }
        assertEquals(listOf("47", "44"), ProductRepository.getProducts(app)!!.map { it.productId })
    }

    @Test
    fun suggestionsMatchAnywhereInTheNameInAnyCaseAndWidenAgainWhenLettersAreDeleted() {
        // The two filters run one after the other on one adapter. The third name does not match
        // "TAB 8" but does match "lumora", so the second filter searches the full list and not the
        // first filter's result.
        val adapter = AutoCompleteAdapter(app, R.layout.search_product, arrayListOf("Bluepeak Tab 11", "Lumora Tab 8 Mini", "Lumora Book 14"))
        for ((typed, expected) in listOf("TAB 8" to listOf("Lumora Tab 8 Mini"), "lumora" to listOf("Lumora Tab 8 Mini", "Lumora Book 14"))) {
            adapter.filter.filter(typed)
            AppRunner.runUntil("the suggestions for $typed") { (0 until adapter.count).map { adapter.getItem(it) } == expected }
        }
    }

    @Test
    fun theSearchScreenStopsWaitingWhenTheHomePageFailsAndShowsItsSectionsWithoutACarousel() {
        // With the home-page call made to fail and no home data kept, the screen must not leave
        // its loading dialog showing.
        StoreFaults.fail("getHomepage", 0)
        MainActivity.setHomeData(null)
        Robolectric.buildActivity(SearchDialogActivity::class.java).setup()
        AppRunner.idle(1_000)
        assertFalse(DialogHelper.dialog?.isShowing == true)

        StoreFaults.clear()
        // Home data holding one category and nothing else is enough for the search screen to show
        // its category section.
        MainActivity.setHomeData(Gson().fromJson("""{"error":0,"categories":[{"name":"Phones","path":"24"}]}""", HomeDataModel::class.java))
        val screen = openSearchScreen().get()
        assertEquals(listOf("Phones"), section(screen, R.string.category_search))
    }
}
