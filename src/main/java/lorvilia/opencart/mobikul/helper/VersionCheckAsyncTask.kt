package lorvilia.opencart.mobikul.helper

import android.content.Context
import android.os.AsyncTask

/**
 * Finds the newest published version of the app and hands it to the listener. The app store's
 * listing can't be reached here, so this stand-in reports the installed version name: no newer
 * version is ever offered.
 */
@Suppress("DEPRECATION")
class VersionCheckAsyncTask(private val listener: Listener, private val context: Context) :
    AsyncTask<Void, Void, String>() {

    interface Listener {
        fun getVersionCode(version: String)
    }

    override fun doInBackground(vararg params: Void?): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override fun onPostExecute(result: String) {
        listener.getVersionCode(result)
    }
}
