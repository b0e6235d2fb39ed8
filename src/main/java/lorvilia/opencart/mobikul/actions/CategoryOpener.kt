/*
 * Opens CategoryActivity for a tapped category tile, passing the tile's id as "ID" and its name as
 * "CATEGORY_NAME".
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.models.CategoryTile

class CategoryOpener(private val context: Context) {
    fun openCategory(view: View,categoryTile: CategoryTile) {
        val intent = Intent(context, CategoryActivity::class.java)
        intent.putExtra("ID",categoryTile.id)
        intent.putExtra("CATEGORY_NAME",categoryTile.name)
        context.startActivity(intent)
    }
}
