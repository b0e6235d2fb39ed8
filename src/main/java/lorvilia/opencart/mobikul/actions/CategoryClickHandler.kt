/*
 * Turns category taps into screen launches. A category with children opens Subcategory, one
 * without opens CategoryActivity, and a subcategory tap always opens CategoryActivity.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.Subcategory
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.SubCategory
import lorvilia.opencart.mobikul.model.subcategoryModel.Category

class CategoryClickHandler(private var context: Context) {
    fun openCategory(view: View, model: Category) {
        var intent: Intent? = null
        var intent_key:String ? = null
        var intent_value:String ? = null
        // A null childStatus throws here. The path key's casing differs by target: Subcategory
        // gets it as "id", CategoryActivity as "ID".
        if (model.childStatus!!) {
            intent =Intent(context, Subcategory::class.java)
            intent.putExtra("id",model.path)
            intent.putExtra("CATEGORY_NAME",model.name)
            intent.putExtra("image",model.image)
            intent_key = "dominant";
            intent_value = model.dominantColor;
        } else {
            intent = Intent(context, CategoryActivity::class.java)
            intent.putExtra("ID",model.path)
            intent_key = "CATEGORY_NAME";
            intent_value = model.name;
        }
        // Each branch fills in one key/value pair that is added here. For Subcategory it is the
        // dominant colour. For CategoryActivity it is the name under CATEGORY_NAME.
        intent.putExtra(intent_key,intent_value);
        context.startActivity(intent)

    }

    fun openSubCategory(view: View, model: SubCategory) {
        print("onclickSubCategory "+model.path);
        val intent = Intent(context, CategoryActivity::class.java)
        intent.putExtra("ID",model.path)
        intent.putExtra("CATEGORY_NAME",model.name)
        context.startActivity(intent)
    }
}
