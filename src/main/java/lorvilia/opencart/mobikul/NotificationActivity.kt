package lorvilia.opencart.mobikul

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.helper.setupToolbar

/**
 * The notifications page (toolbar bell, the home screen's menu and bottom navigation). The app
 * keeps the ids of the notifications not yet seen in the preferences
 * "com.lorvilia.mobikul.notification" under "mUnreadNotifications" (the home screen's bell badge
 * counts them). This page tells how many there are, lists them and, now that they are seen,
 * empties the set.
 */
class NotificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.notifications), true)

        @Suppress("DEPRECATION")
        val preferences = getSharedPreferences("com.lorvilia.mobikul.notification", MODE_MULTI_PROCESS)
        val unread = preferences.getStringSet("mUnreadNotifications", HashSet())!!
        findViewById<TextView>(R.id.notification_text)!!.text =
            if (unread.isEmpty()) getString(R.string.no_notifications)
            else resources.getQuantityString(R.plurals.unread_notifications, unread.size, unread.size)
        findViewById<ListView>(R.id.notification_list)!!.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, unread.sorted())
        preferences.edit().remove("mUnreadNotifications").apply()
    }
}
