/*
 * Shows a launch screen that decides where the app starts. With no network it hands cached home
 * data to the main activity or shows an error. With network it waits two seconds, then either
 * sends a notification's extras to a matching screen or fetches home data from the server. A bad
 * home answer leads to one login and one repeat call. A good answer saves the language code,
 * refreshes the stored app theme when the server's version is newer, and then plays a video, shows
 * an image for a set time, or moves on at once. checkNetworkStatus must refresh networkAvailable
 * before each read, and triedAgain caps retries across the asynchronous callbacks.
 */
package lorvilia.opencart.mobikul

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.marvel.orobaCenter.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.binding.SplashScreenBinding
import lorvilia.opencart.mobikul.handler.SplashEventHandler
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.hasError
import lorvilia.opencart.mobikul.helper.hasFault
import lorvilia.opencart.mobikul.helper.launchActivity
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.AppTheme
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.networkManager.NetworkErrorHandler
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.service.GetHomepageDataService
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import java.util.Locale

class SplashScreen : AppCompatActivity() {
    private var binding: SplashScreenBinding? = null
    /**
     * Opened in onCreate and closed in onDestroy; rows under the key "getHomepage" hold the home
     * data as JSON, read from column 0.
     */
    private var cacheHelper: CartDatabase? = null
    /**
     * Written only by checkNetworkStatus; it holds whatever the last check found.
     */
    private var networkAvailable = false
    /**
     * Home JSON read from the cache; BrowseWithOutLogin passes it on as-is, so that extra is null
     * if nothing was read yet.
     */
    private var cachedHomeData: String? = null
    // Set once the start has logged in again or sent the home call again; a second bad answer or
    // failure then shows the error instead of trying once more.
    private var triedAgain = false

    companion object {
        /**
         * A child activity that returns this result code makes onActivityResult restart this
         * screen with its own intent.
         */
        private const val RESTART_RESULT_CODE = 100
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cacheHelper = CartDatabase(this)
        // A window feature must be requested before setContentView on the content line below, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This must run before the branch below, since networkAvailable starts false. The failure
        // retries sample it again.
        checkNetworkStatus()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splashscreen)
        binding?.setHandler(SplashEventHandler(this))
        // Offline, the cache is checked at once with no delay; online, resolveStartRoute runs 2000
        // ms later on the main thread's looper, where onCreate runs.
        if (!networkAvailable) {
            checkCachedHomeData()
        } else {
            @Suppress("DEPRECATION")
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    resolveStartRoute()
                }
            }, 2000)
        }
    }

    // ---------------------------------------------------------------------------------------------
    // startup flow
    // ---------------------------------------------------------------------------------------------
    fun resolveStartRoute() {
        // The cached home row is read first, but notification extras on the launch intent outrank
        // it.
        val cursor = cacheHelper?.loadData("getHomepage", null)
        when {
            // Taken when nothing is cached or when the intent came from a notification; the
            // notification case leaves before any fetch.
            cursor == null || cursor.count == 0 || intent.hasExtra("type") || intent.hasExtra("notification_id") -> {
                if (intent.hasExtra("type") || intent.hasExtra("notification_id")) {
                    handleNotificationIntent(intent)
                    return
                }
                if (!AppSharedPreference.getSavedToken(this).contains("")) {
                    return
                }
                fetchStartupDataNow()
            }
            else -> {
                // Cached data exists: the service is started, the cached JSON is parsed, and the
                // saved language (or "ar") is applied before the fresh fetch, so the splash shows
                // in that locale.
                startService(Intent(this, GetHomepageDataService::class.java))
                cursor.moveToFirst()
                cachedHomeData = cursor.getString(0)
                // The cursor is closed right after reading its single string column.
                cursor.close()
                val homeData = Gson().fromJson(cachedHomeData.toString(), HomeDataModel::class.java)
                applyLocale(getSavedLanguageCode(homeData))
                fetchStartupDataNow()
            }
        }
    }

    private fun fetchStartupDataNow() {
        // Lifts the thread policy for the whole process so StrictMode raises no penalty for work
        // on the main thread while the request runs.
        if (Build.VERSION.SDK_INT > 9) {
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
        }
        loadStartupData(this)
    }

    private fun loadStartupData(activity: SplashScreen) {
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views and start activities.
        RetrofitCallback.getHomePageCall(this, object : Callback<HomeDataModel> {
            override fun onResponse(call: Call<HomeDataModel>, resp: Response<HomeDataModel>) {
                // On a fault, no body or an empty category list, log in and then re-enter
                // loadStartupData on every outcome, once: a second such answer shows the error and
                // the splash stays.
                if (hasFault(resp.body(), resp.body()) || resp.body()?.categories.isNullOrEmpty()) {
                    // The flag is shared with onFailure below. Example: the first call fails, so
                    // triedAgain becomes true and the call is retried; if the retry returns empty
                    // categories, the error is shown without a login.
                    if (triedAgain) {
                        ErrorDialog().showLong(this@SplashScreen, getString(R.string.something_went_wrog), 5)
                        return
                    }
                    triedAgain = true
                    // Login refreshes the session; whatever its result, control comes back to
                    // loadStartupData.
                    RetrofitCallback.apiLoginCall(activity, object : Callback<SessionInfo> {
                        override fun onResponse(call: Call<SessionInfo>, resp: Response<SessionInfo>) {
                            // Only a login answer with a body and neither a fault nor an error is kept.
                            if (resp.body() != null && !hasFault(resp.body(), resp.body()) && !hasError(resp.body(), resp.body())) {
                                // The token is stored under the customer data key, together with
                                // the language and currency from the login answer, before the home
                                // call is repeated.
                                AppSharedPreference.saveSession(this@SplashScreen, AppConstants.customerDataKey, AppConstants.wkTokenKey, resp.body()!!.wkToken.toString())
                                AppSharedPreference.saveLanguage(this@SplashScreen, resp.body()?.language!!)
                                AppSharedPreference.saveCurrency(this@SplashScreen, resp.body()?.currency!!)
                                loadStartupData(activity)
                            } else {
                                // A rejected login still repeats the home call; because triedAgain
                                // is now true, a second bad answer ends at the error dialog.
                                loadStartupData(activity)
                            }
                        }

                        override fun onFailure(call: Call<SessionInfo>, t: Throwable) {
                            // Retries only while the network is still available.
                            checkNetworkStatus()
                            // No triedAgain check is needed here: if the repeated home call also
                            // fails, its onFailure finds triedAgain set and shows the error.
                            if (networkAvailable) loadStartupData(activity) else NetworkErrorHandler.showErrorDialog(this@SplashScreen, t)
                        }
                    })
                    return
                }

                val model = resp.body()!!
                // The language code is saved before the theme work so that later screens read the
                // server's current language.
                AppSharedPreference.saveLanguageCode(this@SplashScreen, model.languages?.code)
                // With themes on, the server version and the stored version are compared as
                // integers, so a server value of "3" against a stored 2 fetches a new theme; with
                // themes off, the stored theme is cleared.
                if (model.theme_app_status!!) {
                    if (AppSharedPreference.getAppTheme(this@SplashScreen) != null) {
                        if (model.theme_app_version!!.toInt() > AppSharedPreference.getAppTheme(this@SplashScreen)!!.version!!.toInt()) {
                            // The theme request is not awaited; the splash media starts at once,
                            // and the theme is saved whenever its answer arrives.
                            fetchAppTheme()
                        }
                    } else {
                        fetchAppTheme()
                    }
                } else {
                    AppSharedPreference.saveAppTheme(this@SplashScreen, null)
                }
                showSplashMedia(model)
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {
                // Retry once while the network is still available, otherwise show the error dialog.
                checkNetworkStatus()
                // Only one retry on failure; once triedAgain is set, by this path or by the login
                // path, the next failure goes to the error dialog.
                if (networkAvailable && !triedAgain) {
                    triedAgain = true
                    loadStartupData(activity)
                } else NetworkErrorHandler.showErrorDialog(this@SplashScreen, t)
            }
        })
    }

    /**
     * Stores the whole AppTheme answer as JSON; an empty body leaves the stored theme unchanged,
     * and a failure shows the network error.
     */
    private fun fetchAppTheme() {
        RetrofitCallback.getAppTheme(this@SplashScreen, object : Callback<AppTheme> {
            override fun onResponse(call: Call<AppTheme>, resp: Response<AppTheme>) {
                if (resp.body() != null) {
                    AppSharedPreference.saveAppTheme(this@SplashScreen, Gson().toJson(resp.body()))
                }
            }

            override fun onFailure(call: Call<AppTheme>, t: Throwable) {
                NetworkErrorHandler.showErrorDialog(this@SplashScreen, t)
            }
        })
    }

    private fun checkCachedHomeData() {
        val cursor = cacheHelper?.loadData("getHomepage", null)
        val message = resources.getString(R.string.intenet_unavailable)
        when {
            // With no cached row, an error message is shown for 8 units of ErrorDialog time and
            // the splash stays open.
            cursor == null || cursor.count == 0 -> ErrorDialog().showLong(this, message, 8)
            else -> {
                cursor.moveToFirst()
                val data = cursor.getString(0)
                cursor.close()
                setContentView(R.layout.activity_splashscreen)
                if (Build.VERSION.SDK_INT > 9) {
                    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                    StrictMode.setThreadPolicy(policy)
                }
                // The main activity class comes from the application object; if it is null,
                // nothing is launched, but this screen still finishes.
                val app = application as MobikulApplication
                val mainActivity = app.mainActivity
                if (mainActivity != null) {
                    launchActivity(this@SplashScreen, mainActivity, {
                        putExtra("data", data)
                    })
                }
                finish()
                // Set after finish(), so it matters only to code that still runs on this instance
                // before it is destroyed.
                cachedHomeData = data
            }
        }
    }

    fun goToRegisterSplash(v: View) {
        // The "splash" extra set to "1" is passed to the account screen, and this screen is
        // finished before that screen starts.
        val intent = Intent(this@SplashScreen, CreateAccountActivity::class.java).putExtra("splash", "1")
        finish()
        startActivity(intent)
    }

    fun loginMethod(view: View) {
        // Started for result with request code 1010; the splash stays open so onActivityResult can
        // act on RESTART_RESULT_CODE.
        launchActivity(this@SplashScreen, LoginActivity::class.java, {
            putExtra("fromHome", "")
            putExtra("splash", "1")
        }, 1010)
    }

    fun BrowseWithOutLogin(view: View) {
        val intent = Intent(this@SplashScreen, MainActivity::class.java)
        intent.putExtra("data", cachedHomeData)
        // Passes the cached home JSON together with a "service" extra set to "r".
        intent.putExtra("service", "r")
        finish()
        startActivity(intent)
    }

    private fun prepareVideo(model: HomeDataModel) {
        binding?.videoView?.setVideoURI(Uri.parse(model.splash_url))
        // The video plays muted and once; the completion listener then performs the same handoff
        // as the image and default paths.
        binding?.videoView?.setOnPreparedListener { mp ->
            mp.setVolume(0F, 0F)
            mp.isLooping = false
        }
        // On completion the locale is applied, the model is cached as JSON under "getHomepage",
        // and MainActivity receives the same JSON.
        binding?.videoView?.setOnCompletionListener { mp ->
            val gson = GsonBuilder().create()
            applyLocale(model.languages?.code)
            val json: String = gson.toJson(model)
            cacheHelper?.saveData("getHomepage", json, null)
            launchActivity(this@SplashScreen, MainActivity::class.java, {
                putExtra("data", json)
            })
            finish()
        }
        binding?.videoView?.start()
    }

    private fun showSplashMedia(model: HomeDataModel) {
        // splash_type is tested with contains, and "video" is checked first, so a value holding
        // both words plays the video.
        if (model.splash_type.contains("video")) {
            prepareVideo(model)
            binding!!.videoView.visibility = View.VISIBLE
            binding!!.imageView.visibility = View.GONE
        } else if (model.splash_type.contains("image")) {
            binding!!.imageView.visibility = View.VISIBLE
            binding!!.videoView.visibility = View.GONE
            val request = Glide.with(this).load(model.splash_url)
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            request.dontAnimate()
            request.animate(R.anim.fadein)
            request.into(binding?.imageView)
            // The handoff waits for splash_time milliseconds on the main looper; for example, 3000
            // shows the image for three seconds.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                val gson = GsonBuilder().create()
                applyLocale(model.languages?.code)
                val json: String = gson.toJson(model)
                cacheHelper?.saveData("getHomepage", json, null)
                launchActivity(this@SplashScreen, MainActivity::class.java, {
                    putExtra("data", json)
                })
                finish()
            }, model.splash_time!!.toLong())
        } else {
            // Any other splash type skips the media and hands off at once.
            val gson = GsonBuilder().create()
            applyLocale(model.languages?.code)
            val json: String = gson.toJson(model)
            cacheHelper?.saveData("getHomepage", json, null)
            launchActivity(this@SplashScreen, MainActivity::class.java, {
                putExtra("data", json)
            })
            finish()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // locale
    // ---------------------------------------------------------------------------------------------
    // Saved language code, or "ar" when none is stored
    private fun getSavedLanguageCode(model: HomeDataModel): String? {
        // The stored code is read up to three times; null and empty both fall back to "ar".
        return if (AppSharedPreference.getLanguageCode(this) != null && AppSharedPreference.getLanguageCode(this) != "") AppSharedPreference.getLanguageCode(this) else "ar"
    }

    @Suppress("DEPRECATION")
    private fun applyLocale(languageCode: String?) {
        // A null code leaves the current locale untouched.
        if (languageCode == null) return
        val locale = Locale(languageCode)
        // Sets the JVM default locale and this activity's resources configuration, so strings
        // loaded afterward use the new language.
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val configuration = resources.configuration
            applicationContext.createConfigurationContext(configuration)
            createConfigurationContext(configuration)
        }
    }

    // ---------------------------------------------------------------------------------------------
    // push notification types
    // ---------------------------------------------------------------------------------------------
    @Suppress("DEPRECATION")
    private fun handleNotificationIntent(intent: Intent) {
        // With no "type" extra the value stays empty and matches no named case, so the final
        // branch runs and reads "content" and "title".
        var type = ""
        if (intent.hasExtra("type")) {
            type = intent.extras!!.get("type") as String
        }
        when {
            // "product" and "category" must match exactly; the later types are compared ignoring
            // case.
            type == "product" -> {
                val productDetailIntent = Intent(this, ViewProductSimple::class.java)
                productDetailIntent.putExtra("idOfProduct", intent.extras!!.get("id") as String)
                productDetailIntent.putExtra("nameOfProduct", intent.extras!!.get("title") as String)
                productDetailIntent.putExtra("isNotification", intent.extras!!.get("title") as String)
                finish()
                startActivity(productDetailIntent)
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
            type == "category" -> {
                val categoryIntent = Intent(this, CategoryActivity::class.java)
                categoryIntent.putExtra("ID", intent.extras!!.get("id") as String)
                categoryIntent.putExtra("CATEGORY_NAME", intent.extras!!.get("title") as String)
                categoryIntent.putExtra("type", "category")
                categoryIntent.putExtra("isNotification", intent.extras!!.get("title") as String)
                categoryIntent.putExtra("isNotification", intent.extras!!.get("title") as String)
                finish()
                startActivity(categoryIntent)
            }
            type.equals("Custom", ignoreCase = true) -> {
                val customCategoryIntent = Intent(this, CategoryActivity::class.java)
                customCategoryIntent.putExtra("type", "custom")
                customCategoryIntent.putExtra("id", intent.extras?.getString("id")!!)
                // A missing "title" extra falls back to this activity's own title.
                customCategoryIntent.putExtra("title", intent.getStringExtra("title") ?: title)
                customCategoryIntent.putExtra("isNotification", intent.getStringExtra("title") ?: title)
                finish()
                startActivity(customCategoryIntent)
            }
            type.equals("Section_Products", ignoreCase = true) -> {
                val sectionIntent = Intent(this, CategoryActivity::class.java)
                sectionIntent.putExtra("type", "product-" + intent.extras?.getString("id")!!)
                sectionIntent.putExtra("name", intent.getStringExtra("title") ?: title)
                sectionIntent.putExtra("section", "section")
                sectionIntent.putExtra("isNotification", intent.getStringExtra("title") ?: title)
                finish()
                startActivity(sectionIntent)
            }
            // Both offer and latest product notifications open OfferActivity with the id prefixed,
            // so id "12" becomes "product-12".
            type.equals("offer_products", ignoreCase = true) || type.equals("latest_products", ignoreCase = true) -> {
                val offerIntent = Intent(this, OfferActivity::class.java)
                offerIntent.putExtra("id", "product-" + intent.extras?.getString("id")!!)
                offerIntent.putExtra("title", intent.getStringExtra("title") ?: title)
                offerIntent.putExtra("isNotification", intent.getStringExtra("title") ?: title)
                finish()
                startActivity(offerIntent)
            }
            type.equals("external_url", ignoreCase = true) -> {
                // With no link, the method returns without finishing or starting anything, and the
                // splash stays on screen.
                if (!intent.hasExtra("link") || intent.extras!!.get("link") == null) return
                val extra = intent.extras!!.get("link") as String
                val externalUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(extra))
                finish()
                startActivity(externalUrlIntent)
            }
            else -> {
                val otherIntent = Intent(this, otherActivty::class.java)
                // Content and comment are joined with ". ", so "Sale" and "today" become "Sale.
                // today".
                var str = intent.extras!!.get("content") as String
                if (intent.hasExtra("comment")) {
                    val comment = intent.extras!!.get("comment") as String
                    str += ". $comment"
                }
                otherIntent.putExtra("title", intent.extras!!.get("title") as String)
                otherIntent.putExtra("shortDiscription", str)
                otherIntent.putExtra("type", "other")
                finish()
                startActivity(otherIntent)
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // connectivity
    // ---------------------------------------------------------------------------------------------
    fun checkNetworkStatus() {
        // networkAvailable is true only when an active network exists and reports itself both
        // connected and available.
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val activeNetwork = cm.activeNetworkInfo
        networkAvailable = activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code qualifies; only the result code is checked, and the screen is
        // relaunched with its original intent, so the whole start flow runs again.
        if (resultCode == RESTART_RESULT_CODE) {
            val refresh = intent
            finish()
            startActivity(refresh)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The database opened in onCreate is closed here; a null helper is skipped.
        if (cacheHelper != null) cacheHelper!!.close()
    }
}
