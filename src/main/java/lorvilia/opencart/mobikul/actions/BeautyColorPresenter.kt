package lorvilia.opencart.mobikul.actions

import android.app.Activity
import android.view.View
import lorvilia.opencart.mobikul.listener.Clearable
import lorvilia.opencart.mobikul.model.productcategory.Sort
import lorvilia.opencart.mobikul.models.ProductItem

/**
 * Presenter of the listing cards (category list, offers, beauty colours): a card opens the
 * product, its button adds it to the cart, its heart toggles the wishlist (ProductActions does the
 * work). It also keeps the listing's sorts and the chosen sort/order.
 */
class BeautyColorPresenter(private var activity: Activity, private val owner: Clearable) {

    private var sorts: ArrayList<Sort> = ArrayList()
    private var checkedSorts: Array<out String?> = arrayOf()

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun openProduct(view: View, product: ProductItem) {
        ProductActions(activity).openProductDetail(view, product)
    }

    fun addToCart(view: View, product: ProductItem) {
        ProductActions(activity).addToCart(view, product)
    }

    fun toggleWishlist(view: View, product: ProductItem) {
        ProductActions(activity).toggleWishlist(view, product)
    }

    fun setSorts(sorts: ArrayList<Sort>) {
        this.sorts = sorts
    }

    fun getSorts(): ArrayList<Sort> = sorts

    fun updateCheckedSorts(params: Array<out String?>) {
        checkedSorts = params
    }

    fun getCheckedSorts(): Array<out String?> = checkedSorts

    /** Who gets the chosen sort (BeautyColorFragment): [order, sort, filter]. */
    private var callback: lorvilia.opencart.mobikul.ArrayConsumer? = null

    fun setCallback(callback: lorvilia.opencart.mobikul.ArrayConsumer) {
        this.callback = callback
    }

    /** "Sort by": the listing's sorts in a menu; the chosen one reloads the listing from page 1. */
    fun onClickSortByViewMore(view: View) {
        val menu = android.widget.PopupMenu(activity, view)
        sorts.forEachIndexed { index, sort -> menu.menu.add(0, index, index, sort.text ?: sort.value) }
        menu.setOnMenuItemClickListener { item ->
            val sort = sorts[item.itemId]
            callback?.accept(arrayOf(sort.order ?: "", sort.value ?: "", ""))
            true
        }
        menu.show()
    }
}
