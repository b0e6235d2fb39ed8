/*
 * Fills the edit form's intent: the clicked view's tag, as a string, becomes mAddressId, and a
 * title is added.
 */
package lorvilia.opencart.mobikul

import android.content.Intent
import android.view.View
import com.marvel.orobaCenter.R

internal class EditAddressExtrasSetter(val view: View, val activity: AddrBookActivity) : (Intent)->Unit{
    override fun invoke(intent: Intent) {
        intent.putExtra("mAddressId",view.tag.toString())
        intent.putExtra("activity_title",activity.resources.getString(R.string.add_new_add))
    }
}
