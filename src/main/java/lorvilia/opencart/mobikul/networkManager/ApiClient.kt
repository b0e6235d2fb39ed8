/*
 * Builds and caches one Retrofit instance for AppConstants.websiteUrl. Its OkHttp client adds
 * User-Agent and token headers to each request, unless the stored token is "1". The object's two
 * fields are shared state. getClient returns the cached instance while the stored token still
 * matches, ignoring case, the token it was built with. Otherwise it builds a new client and
 * records the current token. Before building, it asks Google Play services to update the security
 * provider.
 */
package lorvilia.opencart.mobikul.networkManager

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference

object ApiClient {

    /**
     * Cached instance, reused across calls until the stored token stops matching.
     */
    private var retrofit: Retrofit? = null
    /**
     * Token read when retrofit was last built; a null value forces a rebuild on the next call.
     */
    private var prevToken: String? = null

    //get client & add headers
    fun getClient(context: Context): Retrofit {
        // All three conditions must hold for reuse. For example, built with "abc" and now storing
        // "ABC" reuses the instance, while a first call or a change to "1" after a session fault
        // builds a new one.
        if (retrofit != null && prevToken != null && prevToken.equals(AppSharedPreference.getWkToken(context, AppConstants.customerDataKey), ignoreCase = true)){
            return retrofit!!
        }

        try {
            SSLContext.getInstance("TLSv1.2")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        try {
            // Play services errors are printed and ignored, so the client is built either way.
            ProviderInstaller.installIfNeeded(context.applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

        val logging = HttpLoggingInterceptor()
        // Headers and bodies (session tokens, customer data) are logged only in a debuggable build.
        logging.setLevel(if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        val httpClient = OkHttpClient.Builder()
        // Connect, write and read each get their own two-minute limit.
        httpClient.connectTimeout(2, TimeUnit.MINUTES)
        httpClient.writeTimeout(2, TimeUnit.MINUTES)
        httpClient.readTimeout(2, TimeUnit.MINUTES)
        // Added before the header interceptor, so the request it logs does not yet carry the
        // User-Agent and token headers.
        httpClient.addInterceptor(logging)

        // The token "1" is what RetrofitCustomCallback stores after a session fault. With it,
        // requests go out without the token and User-Agent headers, which is what the re-login
        // call needs. It is read when each request goes out, so a call repeated after the
        // re-login carries the new token.
        run {
            httpClient.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // Exact, case-sensitive match on "1"; any other value, including an empty one,
                    // gets the headers.
                    if (AppSharedPreference.getWkToken(context, AppConstants.customerDataKey) == "1") return chain.proceed(original)
                    val language = AppSharedPreference.getLanguageCode(context)
                    var manager: PackageManager? = context.packageManager
                    var info: PackageInfo? = manager?.getPackageInfo(context.packageName, 0)

                    // For example, versionCode 12, versionName 1.2 and language en give "okhttp:
                    // version app: 12 (1.2), language: en ,From: Android, device info:  " plus the
                    // system http.agent and a trailing space. A null package info shows "null" in
                    // both version places.
                    val userAgent = "okhttp: version app: ${info?.versionCode} (${info?.versionName}), language: $language ,From: Android, device info:  " + System.getProperty("http.agent")+ ' '

                    // Request customization: add request headers
                    val requestBuilder = original.newBuilder()
                            .header("User-Agent", userAgent)
                            .header("wk_token", AppSharedPreference.getWkToken(context, AppConstants.customerDataKey))
                            .header("Wk-Token", AppSharedPreference.getWkToken(context, AppConstants.customerDataKey))
                    // header replaces any value the request already had under these names; method
                    // and body pass through unchanged.
                    requestBuilder.method(original.method, original.body)


                    return chain.proceed(requestBuilder.build())

                }
            })
        }

        // Recorded from the store before building, so if it is null the check at the top fails and
        // every later call rebuilds.
        prevToken = AppSharedPreference.getWkToken(context, AppConstants.customerDataKey)
        retrofit = Retrofit.Builder()
                .baseUrl(AppConstants.websiteUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                // Callbacks run on the main thread, as Retrofit does on Android.
                .callbackExecutor(Executor { Handler(Looper.getMainLooper()).post(it) })
                .build()

        return retrofit!!
    }
}
