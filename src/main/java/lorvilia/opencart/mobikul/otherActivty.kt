package lorvilia.opencart.mobikul

import android.os.Bundle
import android.widget.TextView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.helper.setupToolbar

/**
 * The page a push notification of no other kind opens (SplashScreen.handleNotificationIntent):
 * the extra "title" in the toolbar and the extra "shortDiscription" (the notification's content and
 * comment) below it.
 */
@Suppress("ClassName")
class otherActivty : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other)
        setupToolbar(findViewById(R.id.toolbar), intent.getStringExtra("title"), true)
        findViewById<TextView>(R.id.other_description)!!.text = intent.getStringExtra("shortDiscription")
    }
}
