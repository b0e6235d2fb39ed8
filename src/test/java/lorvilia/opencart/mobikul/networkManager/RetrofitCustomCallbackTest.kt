package lorvilia.opencart.mobikul.networkManager

import androidx.appcompat.app.AppCompatActivity
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The fault path every wrapped call rests on: a dead session logs in again and the call is repeated. */
@RunWith(RobolectricTestRunner::class)
class RetrofitCustomCallbackTest {
    @Test
    fun aCallThatFaultsLogsInAgainAndIsRepeatedWithTheNewToken() {
        AppRunner.useStoreServer()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AppSharedPreference.putString(activity, AppConstants.customerDataKey, AppConstants.wkTokenKey, "expired")
        val answers = mutableListOf<HomeDataModel>()

        RetrofitCallback.getHomePageCall(activity, RetrofitCustomCallback(object : Callback<HomeDataModel> {
            override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {
                response.body()?.let { answers += it }
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {}
        }, activity))
        AppRunner.runUntil("the repeated call's answer") { answers.any { it.fault == 0 } }

        assertTrue(answers.first { it.fault == 0 }.categories!!.isNotEmpty())
        val token = AppSharedPreference.getWkToken(activity, AppConstants.customerDataKey)
        assertFalse(token == "expired" || token == "1")
    }
}
