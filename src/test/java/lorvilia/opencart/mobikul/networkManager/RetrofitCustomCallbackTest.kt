/*
 * Drives RetrofitCustomCallback through home page calls against the local store server.
 * StoreFaults can override that server's reply to a named call with an HTTP status, a dropped
 * connection or a fixed JSON body. The wrapper takes the caller's Callback and a context. The
 * tests check four paths: a faulting reply leads to a fresh login and a repeat of the call, error
 * statuses reach the caller's onFailure, failed or refused logins reach it too, and a cart
 * redirect starts the Cart activity. Every test waits on the main looper through
 * AppRunner.runUntil, and the overrides are cleared after each test so they do not leak into the
 * next one.
 */
package lorvilia.opencart.mobikul.networkManager

import androidx.appcompat.app.AppCompatActivity
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import java.io.IOException
import retrofit2.Response

/** The paths every wrapped call rests on: a dead session logs in again and the call is repeated; failures reach the caller. */
@RunWith(RobolectricTestRunner::class)
class RetrofitCustomCallbackTest {
    @After
    fun letCallsThrough() = StoreFaults.clear()

    @Test
    fun aCallThatFaultsLogsInAgainAndIsRepeatedWithTheNewToken() {
        AppRunner.useStoreServer()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Stores a token the server does not accept, so the first home page reply faults and the
        // wrapper has to log in before repeating the call.
        AppSharedPreference.putString(activity, AppConstants.customerDataKey, AppConstants.wkTokenKey, "expired")
        val answers = mutableListOf<HomeDataModel>()

        RetrofitCallback.getHomePageCall(activity, RetrofitCustomCallback(object : Callback<HomeDataModel> {
            override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {
                // Only bodies are kept, and the faulting first reply may land here too, so the
                // wait below looks for one with fault 0.
                response.body()?.let { answers += it }
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {}
        }, activity))
        AppRunner.runUntil("the repeated call's answer") { answers.any { it.fault == 0 } }

        assertTrue(answers.first { it.fault == 0 }.categories!!.isNotEmpty())
        val token = AppSharedPreference.getWkToken(activity, AppConstants.customerDataKey)
        // After the new login the stored token is neither the expired one nor "1", the value the
        // client treats as no session.
        assertFalse(token == "expired" || token == "1")
    }

    /** A caller's callback that keeps the failures it hears of. */
    private fun recording(failures: MutableList<Throwable>) = object : Callback<HomeDataModel> {
        override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {}
        override fun onFailure(call: Call<HomeDataModel>, t: Throwable) { failures += t }
    }

    @Test
    fun anErrorStatusOrADroppedConnectionReachesTheCallersFailure() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val failures = mutableListOf<Throwable>()
        val callback = recording(failures)

        // A 500 status on getHomepage reaches onFailure as an HttpException carrying that code.
        StoreFaults.fail("getHomepage", 500)
        RetrofitCallback.getHomePageCall(activity, RetrofitCustomCallback(callback, activity))
        AppRunner.runUntil("the error status's failure") { failures.size == 1 }
        assertEquals(500, (failures[0] as HttpException).code())

        // Status 0 drops the connection instead, which arrives as an IOException. The same
        // recorder collects both, so counts 1 and 2 tell the two failures apart.
        StoreFaults.fail("getHomepage", 0)
        RetrofitCallback.getHomePageCall(activity, RetrofitCustomCallback(callback, activity))
        AppRunner.runUntil("the dropped connection's failure") { failures.size == 2 }
        assertTrue(failures[1] is IOException)
    }

    @Test
    fun aReLoginThatFailsOrIsRefusedReachesTheCallersFailure() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val failures = mutableListOf<Throwable>()
        val callback = recording(failures)
        // A fixed fault 1 body forces the login path. The login itself then fails with 500, and
        // that failure must reach the caller.
        StoreFaults.answer("getHomepage", """{"fault":1}""")
        StoreFaults.fail("apiLogin", 500)
        RetrofitCallback.getHomePageCall(activity, RetrofitCustomCallback(callback, activity))
        AppRunner.runUntil("the failed login's failure") { failures.size == 1 }

        // Now the login answers but carries error 1. That counts as refused and also ends in the
        // caller's onFailure.
        StoreFaults.answer("apiLogin", """{"fault":0,"error":1}""")
        RetrofitCallback.getHomePageCall(activity, RetrofitCustomCallback(callback, activity))
        AppRunner.runUntil("the refused login's failure") { failures.size == 2 }
    }

    @Test
    fun aCartRedirectToACallOfTheApplicationOpensTheCart() {
        val app = RuntimeEnvironment.getApplication()
        StoreFaults.answer("getHomepage", """{"fault":0,"error":1,"redirect":"cart"}""")
        // There is no caller callback here and the context is the Application. The redirect still
        // starts Cart, which is read from the application's shadow since no activity is involved.
        RetrofitCallback.getHomePageCall(app, RetrofitCustomCallback(null, app))
        AppRunner.runUntil("the cart to be started") { shadowOf(app).nextStartedActivity?.component?.className == Cart::class.java.name }
    }
}
