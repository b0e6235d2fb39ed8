package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.Subcategory
import lorvilia.opencart.mobikul.binding.LeftNavBinding
import lorvilia.opencart.mobikul.models.CategoryItem

/**
 * Click handler of a category row (drawer, home strip, sub-category grid, search). Like
 * CategoryClickHandler.openCategory: a category with children opens Subcategory, any other the
 * product listing.
 */
class CategoryItemClickHandler(private val context: Context) {

    constructor(context: Context, binding: LeftNavBinding) : this(context)

    fun openCategory(view: View, item: CategoryItem) {
        val intent: Intent
        if (item.childStatus == true) {
            intent = Intent(context, Subcategory::class.java)
            intent.putExtra("id", item.path)
            intent.putExtra("CATEGORY_NAME", item.name)
            intent.putExtra("image", item.image)
            intent.putExtra("dominant", item.dominantColor)
        } else {
            intent = Intent(context, CategoryActivity::class.java)
            intent.putExtra("ID", item.path)
            intent.putExtra("CATEGORY_NAME", item.name)
        }
        context.startActivity(intent)
    }
}
