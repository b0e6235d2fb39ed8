package lorvilia.opencart.mobikul.analytics

import android.app.Application
import lorvilia.opencart.mobikul.MainActivity

/**
 * The application (the manifest's android:name). It names the home screen that the splash opens
 * with cached home data.
 */
class MobikulApplication : Application() {
    val mainActivity: Class<*>? = MainActivity::class.java
}
