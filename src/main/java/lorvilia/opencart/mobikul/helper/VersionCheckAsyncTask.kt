package lorvilia.opencart.mobikul.helper

import android.content.Context
import android.os.AsyncTask
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Finds the newest published version of the app and hands it to the listener. The app store's
 * listing can't be reached here: the store's server answers in its place (api/getAppVersion).
 * When it can't be asked, the installed version name is reported, so no update is offered.
 */
@Suppress("DEPRECATION")
class VersionCheckAsyncTask(private val listener: Listener, private val context: Context) :
    AsyncTask<Void, Void, String>() {

    interface Listener {
        fun getVersionCode(version: String)
    }

    override fun doInBackground(vararg params: Void?): String {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        return try {
            val request = Request.Builder()
                .url(AppConstants.websiteUrl + "api/getAppVersion?package=" + context.packageName).build()
            OkHttpClient().newCall(request).execute().use {
                JSONObject(it.body!!.string()).optString("version", installed)
            }
        } catch (e: Exception) {
            installed
        }
    }

    override fun onPostExecute(result: String) {
        listener.getVersionCode(result)
    }
}
