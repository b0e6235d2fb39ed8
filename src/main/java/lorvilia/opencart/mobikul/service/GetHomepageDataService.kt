/*
 * Fetches homepage data when the service is created and hands it to the app through a local
 * broadcast and the CartDatabase. A fault reply triggers a login; a good login saves the session
 * values and starts the homepage request again. A usable homepage is broadcast as JSON, stored
 * under "getHomepage", and followed by an all-categories request whose callback stores its own
 * JSON under "getAllCategories". An error reply broadcasts update=false instead. Network failures
 * only print the stack trace and stop the service.
 */
package lorvilia.opencart.mobikul.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.SessionInfo
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.AllCategory
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.storage.database.CartDatabase

class GetHomepageDataService : Service() {

    companion object {
        val TAG = Companion::class.java.simpleName
    }

    /**
     * Returning null means clients cannot bind, so the service runs only when started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        // The requests are asynchronous, so the work continues in the callbacks after onCreate
        // returns.
        loadHomepage()
        super.onCreate()
    }

    private fun fetchAllCategories(db: CartDatabase) {
        // The callback keeps this database and writes to it when the categories response arrives.
        val allCategoriesCallback = AllCategoriesCallback(db)
        RetrofitCallback.getAllCategories(this,RetrofitCustomCallback(allCategoriesCallback,this))
    }

    private fun loadHomepage() {
        val loginCallback = object : Callback<SessionInfo> {
            override fun onFailure(call: Call<SessionInfo>, t: Throwable?) {
                t?.printStackTrace()
                stopSelf()
            }

            override fun onResponse(call: Call<SessionInfo>, response: Response<SessionInfo>?) {
                // A response without a body counts as a failed login.
                if (response?.body()?.fault == 0 && !(response.body()?.error == 1)) {
                    //save session value
                    AppSharedPreference.saveSessionValue(applicationContext, AppConstants.getCustomerDataKey(), AppConstants.getWkTokenKey(),response.body()!!.wkToken.toString())
                    // The !! operators throw if the login reply has no language or currency.
                    AppSharedPreference.saveLanguage(applicationContext, response.body()?.language!!)
                    AppSharedPreference.saveCurrency(applicationContext, response.body()?.currency!!)
                } else {
                    // A failed login stops the service instead of requesting the homepage again.
                    return stopSelf()
                }
                // Builds new callbacks and sends a fresh homepage request now that the session
                // values are stored.
                loadHomepage()
            }
        }


        val homepageCallback = object : Callback<HomeDataModel> {
            override fun onFailure(call: Call<HomeDataModel>, t: Throwable?) {

                t?.printStackTrace()
                stopSelf()
            }

            override fun onResponse( call: Call<HomeDataModel>, response: Response<HomeDataModel>?
            ) {
                // a fault means the session is invalid: log in again, then reload
                if (response?.body()?.fault ==1) {
                    // Leaves the service running; the login callback later stops it or reloads the
                    // homepage.
                    RetrofitCallback.apiLoginCall(applicationContext, RetrofitCustomCallback(loginCallback,applicationContext))

                } else {
                    if(!(response?.body()?.error==1)) {
                        // An empty or missing category list returns early with no broadcast and no stopSelf.
                        if (response?.body()?.categories?.isNotEmpty() == true) {
                            val db = CartDatabase(applicationContext)
                            val gson = GsonBuilder().create()
                            // Gson serialises the whole body, so the broadcast "data" extra and
                            // the stored "getHomepage" row hold the same string.
                            val value = gson.toJson(response.body())
                            val update = Intent(AppConstants.getLocalHomeReceiverKey())
                            update.putExtra("data", value)
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(update)
                            db.saveData("getHomepage", value, null)
                            fetchAllCategories(db)
                            db.close()
                            // The home is marked as updated only on this path, after a non-empty
                            // category list.
                            AppSharedPreference.setHomeUpdated(this@GetHomepageDataService,true)
                        } else {
                            return
                        }
                    }else{
                        val update = Intent(AppConstants.getLocalHomeReceiverKey())
                        update.putExtra("update",false)
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(update)
                    }
                    // Reached after both a successful load and an error broadcast. It is not
                    // reached on a fault reply, or on the early return for an empty list.
                    stopSelf()
                }
            }
        }
        RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(homepageCallback,this))
    }


    /**
     * This is a nested class, not an inner one, so it cannot reach the service; failures are only
     * printed.
     */
    class AllCategoriesCallback(private val db: CartDatabase) : Callback<AllCategory> {
        override fun onFailure(call: Call<AllCategory>, t: Throwable?) {
            t?.printStackTrace()
        }

        override fun onResponse(call: Call<AllCategory>, response: Response<AllCategory>?) {

            // Only a present body with error 1 is skipped here; a null response passes, then fails
            // the data check below.
            if (!(response != null && response.body() != null && response.body()?.error == 1)) {
                if (response?.body()?.data != null && response.body()?.data!!.size > 0) {
                    val gson = GsonBuilder().create()
                    val value = gson.toJson(response.body())
                    db.saveData("getAllCategories", value, null)
                    // The database is closed only after a non-empty list is saved.
                    db.close()
                }
            }
        }
    }

}
