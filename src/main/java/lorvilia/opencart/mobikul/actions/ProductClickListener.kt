package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.model.RecentSearchModel
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity

/**
 * Click handler of the search screen's tiles (RecentSearchItemBinding, RecentlyViewedItemBinding):
 * a product opens its page, a searched word is searched again.
 */
class ProductClickListener(private val context: Context) {

    fun onProductClick(view: View, model: RecentSearchModel) {
        val intent = Intent(context, ViewProductSimple::class.java)
        intent.putExtra("idOfProduct", model.productId)
        intent.putExtra("nameOfProduct", model.prouductName)
        context.startActivity(intent)
    }

    /** On the search screen the word is saved again (so it moves to the top) and searched. */
    fun onWordClick(view: View, model: RecentlyViewedEntity) {
        val word = model.word ?: return
        if (context is SearchDialogActivity) {
            context.searchFor(word, context)
        } else {
            context.startActivity(Intent(context, CategoryActivity::class.java).putExtra("search", word))
        }
    }
}
