/*
 * Turns failed network calls and error models into snackbar messages on the given activity.
 * handleError hides the loader, cancels the coroutine scope, then chooses between an offline
 * notice with a Retry that restarts the activity and a generic failure. showErrorMessage shows the
 * model's own message or that generic text.
 */
package lorvilia.opencart.mobikul.helper

import android.app.Activity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.marvel.orobaCenter.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancel
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.isNetworkAvailable
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import java.io.IOException
import java.net.SocketTimeoutException

object ErrorHandler {
    fun handleError(coroutineScope: CoroutineScope, deferredData: Deferred<Any>? = null, activity: BaseActivity, exception: Exception? = null) {
        with(activity) {
            dismissLoader(this)
            // Cancels the whole scope's context, stopping every coroutine still running in it.
            coroutineScope.coroutineContext.cancel()
            // deferredData must be completed: getCompletionExceptionOrNull throws for a deferred
            // that is still active.
            deferredData?.run { deferredData.getCompletionExceptionOrNull()?.run { println(" ====>  ${this.message}") } }
            when {
                deferredData == null && exception == null -> {
                    showSnackbar(getString(R.string.something_went_wrog), Snackbar.LENGTH_LONG)
                    return@with
                }
                // The deferred's own exception is tested, or the one passed in.
                (deferredData?.getCompletionExceptionOrNull() ?: exception) !is SocketTimeoutException && (deferredData?.getCompletionExceptionOrNull() ?: exception) is IOException && !isNetworkAvailable() -> {
                    showSnackbar(getString(R.string.intenet_unavailable), Snackbar.LENGTH_INDEFINITE) {
                        setAction(context.getString(R.string.retry)) {
                            intent.let {
                                // Retry finishes this activity and starts its own intent again.
                                finish()
                                context.startActivity(it)
                            }
                        }.setActionTextColor(ContextCompat.getColor(context, android.R.color.white))
                    }
                    return@with
                }
                else -> showSnackbar(getString(R.string.something_went_wrog), Snackbar.LENGTH_LONG)
            }
        }
    }

    fun showErrorMessage(model: BaseModel?, activity: Activity) {
        val errorMessage = activity.getString(R.string.something_went_wrog)
        // The message is trimmed only for the test: null, empty or blank gives the generic text,
        // and any other message is shown untrimmed.
        activity.showSnackbar(model?.message?.trim()?.toString().let {
            if (it != null && it != "") model?.message
            else errorMessage
        }!!, Snackbar.LENGTH_LONG)
    }
}
