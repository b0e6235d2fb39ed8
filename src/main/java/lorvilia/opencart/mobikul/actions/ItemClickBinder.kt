/*
 * Holds one category click hook whose empty body does nothing.
 */
package lorvilia.opencart.mobikul.actions

import android.view.View

import lorvilia.opencart.mobikul.models.CategoryMenu

class ItemClickBinder {
    fun bindClick(view : View, categoryMenu: CategoryMenu) {
    }
}
