/*
 * Opens a social item's URL through an ACTION_VIEW intent and does nothing when the URL is null.
 * The context must be an AppCompatActivity.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import lorvilia.opencart.mobikul.models.SocialItem

class UrlLinkHandler(private var context: Context) {
    fun openLink(view: View, item : SocialItem) {
        if (item.url != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
            (context as AppCompatActivity).startActivity(intent)
        }

    }
}
