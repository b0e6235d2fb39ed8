/*
 * Robolectric tests that drive the account tab, the dashboard, the address book and the address
 * form with its map picker against the store server set up by AppRunner.useStoreServer. A shadow
 * geocoder registered through @Config answers address lookups from a shared list that each test
 * refills, while location permissions and last known fixes go through Robolectric's application
 * and LocationManager shadows. Screens are built with Robolectric.buildActivity, and
 * AppRunner.runUntil polls until the asynchronous answers reach their views. The server's own view
 * of the book is read through the app's Retrofit calls so that the rows on screen can be compared
 * with it. StoreFaults makes chosen calls fail and is cleared after every test.
 */
package lorvilia.opencart.mobikul.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AddrBookActivity
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.NewAddressForm
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.ViewMyOrderActivity
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.activity.ToolbarOffsetListener
import lorvilia.opencart.mobikul.fragment.MapLocationBottomSheet
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/** The device's geocoder for these tests: it knows the [places] and answers the nearest ones to a point. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    /**
     * The list lives in the companion because Robolectric creates a new shadow for each Geocoder,
     * so per-instance state would be lost. It is shared by every test in the process, so a test
     * that depends on it must refill it first, as device does.
     */
    companion object {
        val places = mutableListOf<Address>()

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    /**
     * Ranks places by plain distance in degrees and keeps the first maxResults. For the point
     * (24.74, 46.70), a place at (24.70, 46.68) is hypot(0.04, 0.02) ≈ 0.045 away and one at
     * (24.75, 46.72) is hypot(0.01, 0.02) ≈ 0.022 away, so the second comes first. An empty list
     * gives an empty answer.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        places.sortedBy { Math.hypot(it.latitude - latitude, it.longitude - longitude) }.take(maxResults)

    /**
     * A blank name matches nothing. Otherwise the match is a case-sensitive substring test on the
     * first address line, which place sets to "street, city".
     */
    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
        places.filter { locationName.isNotBlank() && it.getAddressLine(0).contains(locationName) }.take(maxResults)
}

/** Issue 11: the account tab, the dashboard, the address book and the address form with its map picker. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that every row of a growing address book is laid out.
@Config(shadows = [DeviceGeocoder::class], qualifiers = "h1600dp")
class AccountJobsTest {
    /**
     * JUnit builds a new test instance for each test, so this runs once per test.
     */
    private val server = AppRunner.useStoreServer()

    private fun accountTab() = AppRunner.accountTab()

    /** The address book as checkout opens it (a plain intent), with its rows shown. */
    private fun addressBook(from: Activity): AddrBookActivity {
        // setup() carries the activity through create, start and resume, so its address request
        // has been sent by the time the method returns.
        val book = Robolectric.buildActivity(AddrBookActivity::class.java, Intent(from, AddrBookActivity::class.java)).setup().get()
        // The rows arrive asynchronously, so the method returns only once the list has at least
        // one child.
        AppRunner.runUntil("the addresses") { rows(book).childCount > 0 }
        return book
    }

    /** The next activity of [cls] the app started. */
    private fun started(cls: Class<*>): Intent {
        // nextStartedActivity removes each intent it returns, so intents for other classes are
        // consumed and lost to later calls. The `?: found` keeps a match once one has been seen.
        var found: Intent? = null
        AppRunner.runUntil(cls.simpleName + " to be started") {
            found = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == cls.name } ?: found
            found != null
        }
        return found!!
    }

    /** The address form [book] started for its result. */
    private fun formRequest(book: AddrBookActivity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        // Pops for-result requests one by one and drops those that are not for the address form.
        // It fails as soon as the queue is empty.
        while (true) {
            val request = shadowOf(book).nextStartedActivityForResult ?: error("no form was started")
            if (request.intent.component?.className == NewAddressForm::class.java.name) return request
        }
    }

    private fun rows(book: AddrBookActivity) = book.findViewById<RecyclerView>(R.id.addressRecyclerView)!!

    /**
     * The idle pause lets the adapter bind new data before the scan. Only children that are laid
     * out are searched, which is why the class asks for a tall screen. first throws if no row
     * contains the text.
     */
    private fun row(book: AddrBookActivity, text: String): View {
        AppRunner.idle(300)
        val list = rows(book)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.addressText)!!.text.contains(text) }
    }

    /**
     * Only texts with a line break are kept, so single-line labels drop out and the result lines
     * up with the formatted addresses from serverBook.
     */
    private fun bookTexts(book: AddrBookActivity) = AppRunner.texts(rows(book)).filter { "\n" in it }

    /** Sara's addresses on the server: (id, formatted text), the default first. */
    private fun serverBook(activity: Activity): Pair<String, List<String>> {
        var answer: lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress? = null
        // Uses the app's own address call, so the answer passes through the same session and
        // parsing as the screens.
        RetrofitCallback.getAddressCall(activity, object : Callback<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress> {
            override fun onResponse(call: Call<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress>, response: Response<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress>) {
                answer = response.body()
            }

            // A failure leaves answer null, so the wait below runs until AppRunner's limit and
            // fails there.
            override fun onFailure(call: Call<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress>, t: Throwable) {}
        })
        AppRunner.runUntil("the server's book") { answer != null }
        // Each value is turned from HTML into plain text so that it can be compared with the text
        // shown in a row.
        return answer!!.default!! to answer!!.addressData!!.map { android.text.Html.fromHtml(it.value).toString() }
    }

    /** Sara's address book, once she has saved a new address on the street "[name] Road <n>": the book and the street. */
    private fun bookWithNewStreet(name: String): Pair<AddrBookActivity, String> {
        val main = accountTab()
        // The nanoTime suffix keeps streets from different runs apart on the same server. A
        // nanoTime ending in 1234567 gives "Delete Me Road 34567".
        val street = "$name Road " + System.nanoTime() % 100000
        saveAddress(main, street)
        return addressBook(main) to street
    }

    /** Saves an address through the app's save call, as the form does. */
    private fun saveAddress(activity: Activity, street: String) {
        var saved: BaseModel? = null
        // Sends the field names the form would send, so the server stores the address just as a
        // save from the form would.
        RetrofitCallback.saveAddressCall(activity, mapOf("address_id" to "", "firstname" to "Sara", "lastname" to "Demo",
            "company" to "", "address_1" to street, "address_2" to "", "city" to "Dammam", "postcode" to "32241",
            "country_id" to "184", "zone_id" to "2881", "default" to "0"), object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                saved = response.body()
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {}
        })
        AppRunner.runUntil("the saved address") { saved != null }
        // A body with a non-zero error means the server refused the save.
        assertEquals(0, saved!!.error)
    }

    private fun field(form: NewAddressForm, id: Int) = form.findViewById<EditText>(id)!!

    private fun selected(form: NewAddressForm, id: Int) = form.findViewById<Spinner>(id)!!.selectedItem?.toString()

    private fun place(street: String, city: String, zone: String, latitude: Double, longitude: Double) = Address(Locale.ENGLISH).apply {
        thoroughfare = street; locality = city; adminArea = zone; postalCode = "2" + city.length + "000"
        countryName = "Saudi Arabia"; this.latitude = latitude; this.longitude = longitude
        setAddressLine(0, "$street, $city")
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down and event time are both "now", with meta state 0. The map only needs the positions
        // of a down, move, up sequence to treat it as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))
    }

    @After
    fun clearFaults() = StoreFaults.clear()

    /** The device grants [permissions], knows [fix] (latitude, longitude) as its last location, and its geocoder knows [places]. */
    private fun device(permissions: List<String>, fix: Pair<Double, Double>?, vararg places: Address) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*permissions.toTypedArray())
        // A last known fix is set only when one is given. With null the device knows no location,
        // so the picker has to wait for a live fix.
        if (fix != null) shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = fix.first; longitude = fix.second; time = System.currentTimeMillis() })
        // Replaces rather than adds, so places left by an earlier test cannot answer this one's
        // lookups.
        DeviceGeocoder.places.clear()
        DeviceGeocoder.places += places
    }

    private val locationPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** A new address form of a guest's session, with its countries loaded. */
    private fun newForm(): ActivityController<NewAddressForm> {
        // Starts from the splash screen instead of accountTab and follows to the main screen.
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        val form = Robolectric.buildActivity(NewAddressForm::class.java, Intent(main, NewAddressForm::class.java)).setup()
        // The country spinner showing "Saudi Arabia" is taken as the sign that the country list
        // has loaded.
        AppRunner.runUntil("the countries") { selected(form.get(), R.id.countrySpinner) == "Saudi Arabia" }
        return form
    }

    /**
     * Returns null when no picker is attached. The picker is looked up by its class's simple name
     * as the fragment tag.
     */
    private fun sheetOf(form: NewAddressForm) =
        form.supportFragmentManager.findFragmentByTag(MapLocationBottomSheet::class.java.simpleName) as MapLocationBottomSheet?

    /** The map picker [form] shows, once its map is ready. */
    private fun mapSheet(form: NewAddressForm): Pair<MapLocationBottomSheet, GoogleMap> {
        // Clicks only when no picker is attached, so after a recreate the restored picker is
        // reused rather than a second one being opened.
        if (sheetOf(form) == null) form.findViewById<View>(R.id.pickOnMapButton)!!.performClick()
        AppRunner.idle(500)
        val sheet = sheetOf(form)!!
        var map: GoogleMap? = null
        sheet.mapFragment.getMapAsync { map = it }
        AppRunner.runUntil("the map") { map != null }
        AppRunner.idle(300)
        return sheet to map!!
    }

    private fun confirm(form: NewAddressForm, sheet: MapLocationBottomSheet) {
        sheet.binding.confirmButton.performClick()
        AppRunner.idle(300)
        // A confirm must dismiss the picker. A null here shows the sheet is gone.
        assertNull(sheetOf(form))
    }

    /** Answers the location prompt [form] showed last, as the system's prompt does, granting it or not. */
    private fun answerPrompt(form: NewAddressForm, grant: Boolean) {
        // generateSequence stops at the first null, so every pending for-result request is
        // drained. The last permission request among them is the one answered.
        val prompt = generateSequence { shadowOf(form).nextStartedActivityForResult }
            .last { it.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" }.intent
        val asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // Permissions are granted before the result arrives, so that permission checks made while
        // handling the result agree with it.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked)
        shadowOf(form).receiveResult(prompt, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                IntArray(asked.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }))
        AppRunner.idle(300)
    }

    @Test
    fun accountTabShowsTheCustomerAndCountsAndItsRowsOpenTheDashboardTheWishlistAndTheReturns() {
        val main = accountTab()
        // Waits for the order count, because the customer's details and counts come from separate
        // asynchronous answers.
        AppRunner.runUntil("the order count") { main.findViewById<TextView>(R.id.ordersText)!!.text.contains("( 1 )") }

        val shown = AppRunner.texts(main.findViewById(R.id.infoLayout)!!)
        assertEquals(listOf("Sara Demo", "sara@shopdemo.net"), shown)
        // Only the prefix of the transactions label is checked, because the amount after "( " is
        // not fixed here.
        assertTrue(main.findViewById<TextView>(R.id.transactionsText)!!.text.startsWith(main.getString(R.string.your_transactions) + "\n ( "))
        // Each click is followed by started, which fails if the expected screen was not started.
        main.findViewById<View>(R.id.ordersText)!!.performClick()
        started(DashBoard::class.java)
        main.findViewById<View>(R.id.wishlistText)!!.performClick()
        started(MyWishlistActivity::class.java)
        main.findViewById<View>(R.id.returnsText)!!.performClick()
        started(lorvilia.opencart.mobikul.activity.OrderReturnView::class.java)
    }

    @Test
    fun dashboardShowsTheAddressesAndOrdersTabsAndAnOrderOpensItsPage() {
        val main = accountTab()
        main.findViewById<View>(R.id.ordersText)!!.performClick()
        val board = AppRunner.follow(DashBoard::class.java)
        val pager = board.findViewById<ViewPager>(R.id.dashboard_pager)!!
        // The dashboard must have exactly two pages, with their titles in this order.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(listOf("My addresses", "My orders"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        AppRunner.runUntil("the address tab's rows") { (board.findViewById<RecyclerView>(R.id.addressList)?.childCount ?: 0) > 0 }
        assertTrue(AppRunner.texts(board.findViewById(R.id.addressList)!!).any { "12 Olaya Street" in it })

        // Switching to the second page loads the orders list, which is waited for separately.
        pager.currentItem = 1
        AppRunner.runUntil("the order rows") { (board.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) > 0 }
        val order = board.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)
        assertTrue(AppRunner.texts(order).containsAll(listOf("Order ID #1001", "Complete")))
        order.findViewById<View>(R.id.orderViewButton)!!.performClick()
        val view = AppRunner.follow(ViewMyOrderActivity::class.java)
        // The order page receives the order id through the "mOrderId" extra.
        assertEquals("1001", view.intent.getStringExtra("mOrderId"))
        assertTrue(AppRunner.texts(view.window.decorView).containsAll(listOf("Order ID #1001", "Status: Complete")))
    }

    @Test
    fun addressBookListsTheServersAddressesAndOpensTheFormToEditOrAdd() {
        val book = addressBook(accountTab())
        // The rows must show exactly the server's addresses, in the same order.
        assertEquals(serverBook(book).second, bookTexts(book))

        row(book, "7 Corniche Road").findViewById<View>(R.id.editButton)!!.performClick()
        val edit = formRequest(book)
        // Editing an existing address uses request code 1.
        assertEquals(1, edit.requestCode)
        val form = Robolectric.buildActivity(NewAddressForm::class.java, edit.intent).setup().get()
        AppRunner.runUntil("the address's values") { field(form, R.id.address1Field).text.toString() == "7 Corniche Road" }
        // The edited address's zone must come back selected in the spinner, not only its text
        // fields.
        assertEquals("Jeddah", selected(form, R.id.zoneSpinner))

        book.findViewById<View>(R.id.addNewAddressButton)!!.performClick()
        val add = formRequest(book)
        assertEquals(book.getString(R.string.add_new_add), add.intent.getStringExtra("activity_title"))
        // A new address is told apart from an edit by having no "mAddressId" extra and having the
        // add title.
        assertFalse(add.intent.hasExtra("mAddressId"))
    }

    @Test
    fun addressFormFillsThePointPickedOnTheMapSavesItAndTheBookShowsIt() {
        val book = addressBook(accountTab())
        val app = RuntimeEnvironment.getApplication()
        // Location access is granted and a fix is set by hand here rather than through device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.70; longitude = 46.68; time = System.currentTimeMillis() })
        val street = "Tahlia Street " + System.nanoTime() % 100000
        DeviceGeocoder.places.clear()
        DeviceGeocoder.places += place("Olaya Street", "Riyadh", "Riyadh", 24.70, 46.68)
        // Two places are known. A drag from the first point to the second should make the form
        // take the second place, the one with the unique street.
        DeviceGeocoder.places += place(street, "Jeddah", "Jeddah", 24.75, 46.72)

        book.findViewById<View>(R.id.addNewAddressButton)!!.performClick()
        val request = formRequest(book)
        val form = Robolectric.buildActivity(NewAddressForm::class.java, request.intent).setup().get()
        AppRunner.runUntil("the countries") { selected(form, R.id.countrySpinner) == "Saudi Arabia" }
        field(form, R.id.firstNameField).setText("Sara")
        field(form, R.id.lastNameField).setText("Demo")
        form.findViewById<View>(R.id.pickOnMapButton)!!.performClick()
        AppRunner.idle(500)
        val sheet = form.supportFragmentManager.findFragmentByTag(MapLocationBottomSheet::class.java.simpleName) as MapLocationBottomSheet
        var map: GoogleMap? = null
        sheet.mapFragment.getMapAsync { map = it }
        AppRunner.runUntil("the map") { map != null }
        AppRunner.idle(300)

        val mapView = sheet.mapFragment.requireView()
        val from = map!!.toScreen(LatLng(24.70, 46.68))
        val to = map!!.toScreen(LatLng(24.75, 46.72))
        // A down, move, up sequence drags the map from the fix to the second place before the pick
        // is confirmed.
        touch(mapView, MotionEvent.ACTION_DOWN, from.x, from.y)
        touch(mapView, MotionEvent.ACTION_MOVE, to.x, to.y)
        touch(mapView, MotionEvent.ACTION_UP, to.x, to.y)
        sheet.binding.confirmButton.performClick()
        AppRunner.idle(300)
        // Street, city and zone all come from the Address the shadow geocoder returned for the
        // dragged-to point.
        assertEquals(street, field(form, R.id.address1Field).text.toString())
        assertEquals("Jeddah", field(form, R.id.cityField).text.toString())
        assertEquals("Jeddah", selected(form, R.id.zoneSpinner))

        form.findViewById<View>(R.id.saveButton)!!.performClick()
        AppRunner.runUntil("the saved form") { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The book only learns of the save through this result, which makes it reload. The wait
        // below checks that the new street appears.
        shadowOf(book).receiveResult(request.intent, Activity.RESULT_OK, null)
        AppRunner.runUntil("the new row") { bookTexts(book).any { street in it } }
        assertEquals(serverBook(book).second, bookTexts(book))
    }

    @Test
    fun theDefaultAddressIsNotDeletedButAnotherIsDeletedOnTheServerAndTheBookReopens() {
        val (book, street) = bookWithNewStreet("Delete Me")

        // "12 Olaya Street" is the default address. Its delete button shows a warning instead of a
        // confirmation, and the server keeps the address.
        row(book, "12 Olaya Street").findViewById<View>(R.id.deleteButton)!!.performClick()
        assertEquals(book.getString(R.string.warning_you_can_not_delete_your_default_address_),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        assertTrue(serverBook(book).second.any { "12 Olaya Street" in it })

        row(book, street).findViewById<View>(R.id.deleteButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.runUntil("the delete answer") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val answer: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Your address has been successfully deleted", shadowOf(answer).message.toString())
        // Closing the answer dialog finishes the book and starts a fresh one, which the next two
        // lines check.
        answer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRunner.idle(300)
        assertTrue(book.isFinishing)
        started(AddrBookActivity::class.java)
        assertFalse(serverBook(book).second.any { street in it })
    }

    @Test
    fun anEditedAddressIsSavedAndAMissingFirstNameIsRefusedByTheServer() {
        val (book, street) = bookWithNewStreet("Edit Me")
        row(book, street).findViewById<View>(R.id.editButton)!!.performClick()
        val form = Robolectric.buildActivity(NewAddressForm::class.java, formRequest(book).intent).setup().get()
        AppRunner.runUntil("the address's values") { field(form, R.id.address1Field).text.toString() == street }
        // The address saved by saveAddress has city Dammam, and its zone is expected to show as
        // "Dammam".
        assertEquals("Dammam", selected(form, R.id.zoneSpinner))

        field(form, R.id.firstNameField).setText("")
        // The toast count is taken before saving, so the wait below only accepts a toast shown
        // after the click.
        val toasts = ShadowToast.shownToastCount()
        form.findViewById<View>(R.id.saveButton)!!.performClick()
        AppRunner.runUntil("the refusal") { ShadowToast.shownToastCount() > toasts }
        // The refusal text comes from the server's answer, and the form stays open.
        assertEquals("First Name must be between 1 and 32 characters!", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)

        field(form, R.id.firstNameField).setText("Layla")
        field(form, R.id.cityField).setText("Khobar")
        form.findViewById<View>(R.id.saveButton)!!.performClick()
        AppRunner.runUntil("the saved form") { form.isFinishing }
        // The edit must reach the server: the name and city change while the street is kept.
        assertTrue(serverBook(book).second.any { it.startsWith("Layla Demo") && street in it && "Khobar" in it })
    }

    @Test
    fun aGuestsAddressBookAsksForTheLoginAndShowsTheServersMessage() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val main = AppRunner.follow(MainActivity::class.java)
        // With no customer logged in, opening the book starts the login screen and still shows the
        // server's message.
        val book = Robolectric.buildActivity(AddrBookActivity::class.java, Intent(main, AddrBookActivity::class.java)).setup().get()
        started(LoginActivity::class.java)
        AppRunner.runUntil("the server's answer") { book.findViewById<View>(R.id.noAddressText)!!.isShown }
        assertEquals("Please log in to see your address book.", book.findViewById<TextView>(R.id.noAddressText)!!.text.toString())
    }

    @Test
    fun theMapPickerLocatesWithApproximateLocationOrOnceThePromptIsGrantedAndConfirmWithoutAPlaceLeavesTheForm() {
        // Only coarse location is granted. The picker must still find the fix and fill the street
        // from the nearest place.
        device(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), 24.70 to 46.68, place("Olaya Street", "Riyadh", "Riyadh", 24.70, 46.68))
        val form = newForm().get()
        val (sheet, _) = mapSheet(form)
        confirm(form, sheet)
        assertEquals("Olaya Street", field(form, R.id.address1Field).text.toString())

        // Once permission is revoked, opening the picker raises the system prompt. Declining it
        // leaves the street empty after confirm.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        field(form, R.id.address1Field).setText("")
        val (refused, _) = mapSheet(form)
        answerPrompt(form, grant = false)
        confirm(form, refused)
        assertEquals("", field(form, R.id.address1Field).text.toString())

        // A third picker prompts again, and granting it lets the fix and lookup go through.
        val (granted, _) = mapSheet(form)
        answerPrompt(form, grant = true)
        confirm(form, granted)
        assertEquals("Olaya Street", field(form, R.id.address1Field).text.toString())
    }

    @Test
    fun aPointWithoutAnAddressIsShownAndDraggedToAndConfirmThenLeavesTheForm() {
        // The geocoder knows no places, so no point resolves to an address and confirm has nothing
        // to fill in.
        device(locationPermissions, 24.70 to 46.68)
        val form = newForm().get()
        val (sheet, map) = mapSheet(form)
        val mapView = sheet.mapFragment.requireView()
        val from = map.toScreen(LatLng(24.70, 46.68))
        val to = map.toScreen(LatLng(24.75, 46.72))
        touch(mapView, MotionEvent.ACTION_DOWN, from.x, from.y)
        touch(mapView, MotionEvent.ACTION_MOVE, to.x, to.y)
        touch(mapView, MotionEvent.ACTION_UP, to.x, to.y)
        AppRunner.idle(300)
        confirm(form, sheet)
        assertEquals("", field(form, R.id.address1Field).text.toString())
    }

    @Test
    fun aMapPickerClosedWhileWaitingForAFixTakesNoLaterFix() {
        // No last fix is given, so the picker waits for a live location.
        device(locationPermissions, null)
        val form = newForm().get()
        val (sheet, _) = mapSheet(form)
        sheet.binding.cancelButton.performClick()
        AppRunner.idle(300)
        // The fix arrives after the picker has been cancelled. It must not bring the picker back.
        shadowOf(form.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 24.70; longitude = 46.68; time = System.currentTimeMillis() })
        AppRunner.idle(300)
        assertNull(sheetOf(form))
    }

    @Test
    fun theMapPickerKeepsItsPlaceAndReportsToTheFormAfterTheScreenTurns() {
        device(locationPermissions, 24.70 to 46.68, place("Olaya Street", "Riyadh", "Riyadh", 24.70, 46.68))
        val controller = newForm()
        mapSheet(controller.get())
        // recreate rebuilds the activity as a screen rotation does. The picker is restored with
        // it, and mapSheet reuses that restored picker.
        controller.recreate()
        val form = controller.get()
        // The new form reloads its countries, which must be waited for before confirming.
        AppRunner.runUntil("the countries") { selected(form, R.id.countrySpinner) == "Saudi Arabia" }
        val (sheet, _) = mapSheet(form)
        confirm(form, sheet)
        assertEquals("Olaya Street", field(form, R.id.address1Field).text.toString())
    }

    @Test
    fun theDashboardsAppBarMayCollapseBeforeItsMenuExists() {
        // Only create() runs, so the options menu has not been made yet.
        val board = Robolectric.buildActivity(DashBoard::class.java).create().get()
        assertNull(board.getOptionsMenu())
        // An offset of -300 is given to the listener directly while the menu is null. The test
        // passes if nothing throws.
        ToolbarOffsetListener(board.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!, board).onOffsetChanged(board.findViewById<AppBarLayout>(R.id.appbar)!!, -300)
    }

    @Test
    fun anAddressBookThatCannotLoadOrDeleteSaysSo() {
        val (book, street) = bookWithNewStreet("Keep Me")
        // Every delete call fails with status 500 until the faults are cleared.
        StoreFaults.fail("deleteAddress", 500)
        row(book, street).findViewById<View>(R.id.deleteButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.runUntil("the failed delete") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(book.getString(R.string.something_went_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The progress dialog shown during the delete must be closed when the delete fails.
        assertFalse(lorvilia.opencart.mobikul.image.DialogHelper.getDialog()?.isShowing == true)
        assertTrue(serverBook(book).second.any { street in it })

        // The same mechanism makes the address load fail. The new book must hide its spinner and
        // show the error text.
        StoreFaults.fail("getAddress", 500)
        val failed = Robolectric.buildActivity(AddrBookActivity::class.java, Intent(book, AddrBookActivity::class.java)).setup().get()
        val text = failed.findViewById<TextView>(R.id.noAddressText)!!
        AppRunner.runUntil("the failed load") { text.isShown }
        assertEquals(View.GONE, failed.findViewById<View>(R.id.progressBar)!!.visibility)
        assertEquals(failed.getString(R.string.something_went_wrong), text.text.toString())
    }
}
