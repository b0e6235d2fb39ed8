/*
 * Declares three click callbacks, each taking the clicked view and an ItemModel.
 */
package lorvilia.opencart.mobikul.actions

import android.view.View
import lorvilia.opencart.mobikul.models.ItemModel

class ItemActionHandler {
    fun onPrimaryAction(view: View, model: ItemModel)
    {
        throw NullPointerException()
    }
    fun onSecondaryAction(view: View, model: ItemModel)
    {
        throw NullPointerException()
    }
    fun onTertiaryAction(view: View, model: ItemModel)
    {
        throw NullPointerException()
    }
}
