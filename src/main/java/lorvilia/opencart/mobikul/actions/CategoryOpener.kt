package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.models.CategoryItem2

class CategoryOpener(private val context: Context) {
    fun openCategory(view: View,categoryItem2: CategoryItem2) {
        // Uses the same "ID" and "CATEGORY_NAME" keys as the leaf case in CategoryClickHandler.
        val intent = Intent(context, CategoryActivity::class.java)
        intent.putExtra("ID",categoryItem2.id)
        intent.putExtra("CATEGORY_NAME",categoryItem2.name)
        context.startActivity(intent)
    }
}
