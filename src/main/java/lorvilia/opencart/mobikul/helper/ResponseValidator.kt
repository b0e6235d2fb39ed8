/*
 * Accepts a response only when the activity is present and not finishing, and the body is non-null
 * with a non-empty string form.
 */
package lorvilia.opencart.mobikul.helper

import android.app.Activity
import retrofit2.Response

object ResponseValidator {
    fun isResponseValid(baseActivity: Activity?, response: Response<*>?, isBody: Boolean): Boolean {
        return baseActivity?.let {
            !baseActivity.isFinishing && response?.body() != null && response.body().toString().isNotEmpty()
        } ?: return false
    }
}
