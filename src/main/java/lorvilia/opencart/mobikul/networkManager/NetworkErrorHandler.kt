/*
 * Reacts to a network error on an Activity. An IOException shows the no-internet message, and
 * anything else, including a null error, restarts the Activity with its own intent. Other contexts
 * are ignored.
 */
package lorvilia.opencart.mobikul.networkManager

import android.app.Activity
import android.content.Context
import com.marvel.orobaCenter.R
import java.io.IOException
import lorvilia.opencart.mobikul.image.ErrorDialog

object NetworkErrorHandler {

    fun showErrorDialog(context: Context, err: Throwable? = null, statusCode: Int = 404) {
        if (context is Activity) {
            if (err is IOException) {
                var message: String = context.getString(R.string.intenet_unavailable)
                val errorDialog = ErrorDialog()
                errorDialog.showLong(context, message, 8)
            } else {
                // Read before finish so the same intent relaunches the screen.
                val intent = context.intent
                context.finish()
                context.startActivity(intent)
            }
        }
    }
}
