package lorvilia.opencart.mobikul.handler

import android.app.Activity
import android.view.View
import lorvilia.opencart.mobikul.SplashScreen

/**
 * Click handler bound to the splash layout's buttons (register, login, browse without login). The
 * clicks go to the splash screen; on any other screen they do nothing.
 */
class SplashEventHandler(private val activity: Activity) {

    fun goToRegisterSplash(view: View) {
        (activity as? SplashScreen)?.goToRegisterSplash(view)
    }

    fun loginMethod(view: View) {
        (activity as? SplashScreen)?.loginMethod(view)
    }

    fun BrowseWithOutLogin(view: View) {
        (activity as? SplashScreen)?.BrowseWithOutLogin(view)
    }
}
