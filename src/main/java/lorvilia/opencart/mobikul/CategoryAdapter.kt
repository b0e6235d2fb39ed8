/*
 * Displays product items in a RecyclerView as either a half-screen-wide grid card or a list row.
 * One layout type is used for the whole adapter: it is chosen from shared preferences at
 * construction and can be changed through setViewType. onCreateViewHolder inflates the matching
 * data binding, and the ViewHolder constructor sizes the image and card from the screen width.
 * onBindViewHolder fills the binding, styles the discount and price views, then passes the
 * add-to-cart button to applyCartStockState, which compares the item's cartQuantity with the
 * quantity stored for that product in the cart database JSON. The item list is the caller's own
 * list, shared with the caller and appended to by addItems.
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.listener.Clearable
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.binding.GridItemBinding
import lorvilia.opencart.mobikul.binding.ListItemBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.model.addtocart.AddToCartModel
import lorvilia.opencart.mobikul.model.productcategory.Product
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.BindingValueUtils
import lorvilia.opencart.mobikul.image.ThemeViewStyler
import lorvilia.opencart.mobikul.actions.BeautyColorPresenter

/**
 * Every row uses the same layout type, held in viewType, and the adapter passes itself as the
 * Clearable to each BeautyColorPresenter it creates.
 */
class CategoryAdapter(mContext: Activity, mDataset: MutableList<ProductItem>) :
        RecyclerView.Adapter<CategoryAdapter.ProductViewHolder>(), Clearable {

    /**
     * These hold only the binding most recently inflated by onCreateViewHolder and are overwritten
     * with each new holder; each holder keeps its own reference.
     */
    private var gridBinding: GridItemBinding? = null
    private var listBinding: ListItemBinding? = null

    /**
     * The constructor's list is kept by reference, not copied, so additions made here and by the
     * caller are seen by both.
     */
    private val items: MutableList<ProductItem> = mDataset
    private var viewType: Int
    private val activity: Activity = mContext


    init {
        // The "categoryView" preferences store the grid/list choice under isGridView. A saved
        // value of "0" writes true, and apply() updates the in-memory preferences at once, so the
        // read below already sees true.
        val sharedPreferences = mContext.getSharedPreferences("categoryView", Context.MODE_PRIVATE)
        if (AppSharedPreference.getSavedValue(mContext)=="0"){
            sharedPreferences.edit().putBoolean("isGridView",true).apply()
        }

        // With no stored flag the default is false, so the list layout is the fallback.
        viewType = if (sharedPreferences.getBoolean("isGridView", false)) {
            gridViewType

        } else {
            listViewType
        }
    }

    companion object {
        /**
         * These are fixed codes, 0 for grid and 1 for list. getItemViewType returns one of them,
         * onCreateViewHolder compares against them, and callers pass them back through
         * setViewType.
         */
        private var gridViewType = 0
        private var listViewType = 1

        fun getGridViewType() = gridViewType
        fun getListViewType() = listViewType
    }


    /**
     * Wraps exactly one of the two bindings and leaves the other null; onBindViewHolder chooses
     * its branch by testing gridBinding.
     */
    class ProductViewHolder : RecyclerView.ViewHolder {

        val gridBinding: GridItemBinding?
        val listBinding: ListItemBinding?

        constructor(gridViewBinding: GridItemBinding) : super(gridViewBinding.root) {
            gridBinding = gridViewBinding
            listBinding = null
            // The cast requires imageFrame's parent to be a RelativeLayout; otherwise the
            // constructor throws ClassCastException.
            val params = gridViewBinding.imageFrame.layoutParams as RelativeLayout.LayoutParams

            // Card and image are half the screen wide. On a 1080 px screen the image is 540 by 514
            // px, since 1080 / 2.1 = 514.28 and toInt truncates it.
            val width = AppUtils.screenWidth / 2
            val layoutParams = LinearLayout.LayoutParams(width , ViewGroup.LayoutParams.WRAP_CONTENT)
            gridViewBinding.productLayout.layoutParams = layoutParams

            val layoutParams1: ViewGroup.LayoutParams = FrameLayout.LayoutParams(AppUtils.screenWidth / 2,
                    (AppUtils.screenWidth / 2.1 * (1f)).toInt())
            gridViewBinding.productImage.layoutParams = layoutParams1
        }

        constructor(listViewBinding: ListItemBinding) : super(listViewBinding.root) {
            listBinding = listViewBinding
            gridBinding = null
            // The params are edited and then reassigned so that the new frame width takes effect.
            val params = listViewBinding.imageFrame.layoutParams as RelativeLayout.LayoutParams
            // On a 1080 px screen the frame is 385 px wide (1080 / 2.8 = 385.7, truncated), and
            // the image inside it is 360 by 432 px.
            params.width = (AppUtils.screenWidth / 2.8).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            listViewBinding.imageFrame.layoutParams = params
            listViewBinding.productImage.layoutParams =
                    FrameLayout.LayoutParams(AppUtils.screenWidth / 3, (AppUtils.screenWidth / 2.5 * (1f)).toInt())


        }

    }


    /**
     * Appends to the shared list without calling any notify method, so the RecyclerView shows the
     * new rows only after the caller notifies it.
     */
    fun addItems(items: List<ProductItem>) {
        this.items.addAll(items)

    }

    override fun getItemCount(): Int = items.size

    /**
     * Maps each item to a Product in list order. productId, name, price and isAvailable are forced
     * with !!, so a null in any of them throws NullPointerException and no list is returned. The
     * remaining constructor arguments are fixed strings.
     */
    fun convertToProductCategories(): java.util.ArrayList<Product> {
        val arrayList: java.util.ArrayList<Product> = java.util.ArrayList()
        (0 until items.size).forEach {
            arrayList.add(
                    Product(
                            items[it].productId!!,
                            items[it].name!!,
                            items[it].thumb,
                            items[it].href,
                            items[it].price!!,
                            "",
                            "0",
                            "0",
                            items[it].quantity,
                            "",
                            items[it].isSpecial,
                            items[it].isFeatured,
                            "0",
                            items[it].isAvailable!!,
                            items[it].cartQuantity,
                            ""
                    )
            )
        }
        return arrayList
    }

    /**
     * The position is ignored because all rows share the current viewType.
     */
    override fun getItemViewType(position: Int): Int = viewType


    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val obj = items[position]
        val lnr: LinearLayout
        val icon: ImageView
        val titleAddToCart: TextView
        if (holder.gridBinding != null) {
            lnr = holder.gridBinding.lnrAddToCart
            icon = holder.gridBinding.icAddToCart
            titleAddToCart = holder.gridBinding.addToCart


            // Binding variables are set before executePendingBindings, so the layout expressions
            // are evaluated immediately and the manual styling below is applied after them.
            holder.gridBinding.product = obj
            // A null language falls back to "ar" for the layout.
            holder.gridBinding.lng =AppSharedPreference.getLanguage(activity)?:"ar"

            holder.gridBinding.presenter = BeautyColorPresenter(activity, this)

            holder.gridBinding.executePendingBindings()
            // Each tag holds the adapter position at bind time; it is not updated if items move
            // without a rebind.
            holder.gridBinding.lnrAddToCart.tag = position
            holder.gridBinding.addToCart.tag = position
            holder.gridBinding.icAddToCart.tag = position

            // A discount is shown only when it is non-null, non-empty and not "0". The language
            // check below compares the raw value, so a null language uses discountTag rather than
            // the Arabic tag.
            if (obj.discount != null && obj.discount != "" && obj.discount != "0") {

                if (AppSharedPreference.getLanguage(activity) == "ar") {
                    // The text is the discount, a space, then the sale string, padded with spaces
                    // (for a discount of 20, " 20 " plus the sale string plus " "). The tag is
                    // then made visible.
                    holder.gridBinding.discountTagAr?.setText(" " + obj.discount + " " + holder.gridBinding.discountTagAr.context.getString(R.string.sale) + " ")
                    holder.gridBinding.discountTagAr?.visibility = View.VISIBLE

                } else {
                    holder.gridBinding.discountTag?.setText(" " + obj.discount + " " + holder.gridBinding.discountTag.context.getString(R.string.sale) + " ")
                }
            }

            // When discounted, promoPrice has strike-through added to its existing paint flags and
            // takes v3_price_color, while productPriceText takes dark_primary_color.
            if (BindingValueUtils.isDiscounted(obj.stockStatus)) {
                holder.gridBinding.promoPrice.setTextColor(activity.let { ContextCompat.getColor(it, R.color.v3_price_color) })
                holder.gridBinding.promoPrice.setPadding(5, 5, 5, 5)
                holder.gridBinding.promoPrice.textSize = 10f
                holder.gridBinding.promoPrice?.setPaintFlags(holder.gridBinding.promoPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)

                holder.gridBinding.productPriceText.textSize = 10f
                holder.gridBinding.productPriceText.setTextColor(activity.let { ContextCompat.getColor(it, R.color.dark_primary_color) })
            } else {
                holder.gridBinding.promoPrice.visibility = View.VISIBLE
                holder.gridBinding.promoPrice.textSize = 11f
                holder.gridBinding.promoPrice.setTextColor(activity.let { ContextCompat.getColor(it, R.color.title_interface_color) })
                // Replacing the flags with ANTI_ALIAS_FLAG alone removes any strike-through left
                // by the discounted branch on a recycled holder.
                holder.gridBinding.promoPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG)

                holder.gridBinding.productPriceText.textSize = 10f
                holder.gridBinding.productPriceText.setTextColor(activity.let { ContextCompat.getColor(it, R.color.title_interface_color) })

            }

        } else {
            // gridBinding was null, so this holder was built from a ListItemBinding and
            // listBinding is non-null.
            lnr = holder.listBinding!!.lnrAddToCart
            icon = holder.listBinding.icAddToCart
            titleAddToCart = holder.listBinding.addToCart

            holder.listBinding.product = obj
            holder.listBinding.lng =  AppSharedPreference.getLanguage(activity)?: "ar"
            holder.listBinding.presenter =  BeautyColorPresenter(activity, this)


            holder.listBinding.executePendingBindings()
            holder.listBinding.lnrAddToCart.tag = position
            holder.listBinding.addToCart.tag = position
            holder.listBinding.icAddToCart.tag = position
            if (obj.discount != null && obj.discount != "" && obj.discount != "0") {
                if (AppSharedPreference.getLanguage(activity) == "ar") {

                    holder.listBinding.discountTagAr?.setText(" " + obj.discount + " " + holder.listBinding.discountTagAr.context.getString(R.string.sale) + " ")
                    holder.listBinding.discountTagAr?.visibility = View.VISIBLE

                } else {
                    holder.listBinding.discountTag?.setText(obj.discount + " " + holder.listBinding.discountTag.context.getString(R.string.sale) + " ")
                }
            }

            // Same discounted styling as the grid, except that productPriceText takes
            // title_interface_color here.
            if (BindingValueUtils.isDiscounted(obj.stockStatus)) {
                holder.listBinding.promoPrice!!.setTextColor(activity.let { ContextCompat.getColor(it, R.color.v3_price_color) })
                holder.listBinding.promoPrice!!.setPadding(5, 5, 5, 5)
                holder.listBinding.promoPrice!!.textSize = 10f
                holder.listBinding.promoPrice!!.setPaintFlags(holder.listBinding.promoPrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)

                holder.listBinding.productPriceText?.textSize = 10f
                holder.listBinding.productPriceText?.setTextColor(activity.let { ContextCompat.getColor(it, R.color.title_interface_color) })


            } else {
                holder.listBinding.promoPrice!!.visibility = View.VISIBLE
                holder.listBinding.promoPrice!!.textSize = 11f
                holder.listBinding.promoPrice!!.setTextColor(activity.let { ContextCompat.getColor(it, R.color.title_interface_color) })
                holder.listBinding.promoPrice!!.setPaintFlags(Paint.ANTI_ALIAS_FLAG)

                holder.listBinding.productPriceText?.textSize = 10f
                holder.listBinding.productPriceText?.setTextColor(activity.let { ContextCompat.getColor(it, R.color.title_interface_color) })
            }


        }

        // This runs after executePendingBindings, so its styling is what remains on the three
        // add-to-cart views.
        applyCartStockState(position, holder, titleAddToCart, lnr, icon, items[position])
    }


    // Marks the button unavailable once the stored cart already holds at least this quantity of the product
    private fun applyCartStockState(
            position: Int,
            holder: ProductViewHolder,
            view: TextView,
            layout: LinearLayout,
            icon: ImageView,
            item: ProductItem
    ) {
        // Any exception is swallowed, for example a non-numeric quantity or a null isAvailable in
        // bindCartButton. The button then keeps whatever styling was applied before the failure.
        try {
            // A missing or zero cartQuantity applies the unavailable style at once without reading
            // the database.
            if (item.cartQuantity == null || item.cartQuantity.toString().toInt() == 0) {
                setOutOfStockStyle(view, layout, icon, position)
                return
            }

            val cartDatabase = CartDatabase(activity)
            // Reads the record stored under AppConstants.addToCart. A null cursor or zero rows is
            // treated as an empty cart and gets the normal button.
            val cursor: Cursor? = cartDatabase.loadData(AppConstants.addToCart, null )
            if (cursor == null || cursor.count == 0) {
                bindCartButton(view, layout, icon, position)
                cartDatabase.close()
                return
            }

            // Only the first column of the first row is read, and it is parsed as the cart's JSON.
            cursor.moveToFirst()
            val cartJson = cursor.getString(0)

            cursor.close()
            cartDatabase.close()

            val addToCartModelt = Gson().fromJson(cartJson.toString(), AddToCartModel::class.java)
            if (addToCartModelt != null && addToCartModelt.products != null && addToCartModelt.products.size > 0) {
                addToCartModelt.products.forEach {
                    // Products are matched by productId. With a cartQuantity of "3", a cart
                    // quantity of 3 or 5 disables the button. A cart quantity of 2 leads to the
                    // normal style, unless a later entry with the same id reaches the limit.
                    if (it.productId == item.productId) {

                        if (item.cartQuantity.toString().toInt() <= it.quantity.toString().toInt()) {
                            // Unlike setOutOfStockStyle, this path also disables the layout and
                            // makes it non-clickable.
                            layout.setEnabled(false)
                            layout.setActivated(false)
                            layout.setClickable(false)
                            layout.background = layout.context.getDrawable(R.drawable.btn_drawable_cart_out_of_stock)
                            view.text =view.context.getString(R.string.not_avialble)
                            icon.imageTintList = icon.context.getColorStateList(R.color.cart_text_out)
                            view.setTextColor(view.context?.getColorStateList(R.color.cart_text_out))
                            return
                        }
                    }
                }
            }
            // Reached when no matching product is at or above the limit, so the normal button is
            // used.
            bindCartButton(view, layout, icon, position)
            cartDatabase.close()
        } catch (e: Throwable) {
            return
        }
    }

    /**
     * Delegates the normal styling to ThemeViewStyler using the item's availability. isAvailable
     * is forced with !!, so a null value throws.
     */
    fun bindCartButton(titleAddToCart: TextView, lnr: LinearLayout, icon: ImageView, position: Int) {
        ThemeViewStyler.styleAddToCartButton(
                lnr,
                activity,
                items[position].isAvailable!!,
                icon,
                titleAddToCart
        )
    }


    /**
     * type is the value returned by getItemViewType; any value other than gridViewType gets the
     * list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ProductViewHolder =
            if (type == gridViewType) {
                gridBinding = GridItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
                // The activity is given to the binding before the holder is built around it.
                gridBinding?.setActivity(activity)
                ProductViewHolder(gridBinding!!)
            } else {
                listBinding = ListItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
                listBinding?.setActivity(activity)
                ProductViewHolder(listBinding!!)
            }


    /**
     * This only stores the code and calls no notify method, so the caller must refresh the list
     * before existing rows are rebound or recreated with the new type.
     */
    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    /**
     * Sets the unavailable background, text and tint but leaves the enabled and clickable state
     * unchanged; position is not used.
     */
    fun setOutOfStockStyle(titleAddToCart: TextView, lnr: LinearLayout, icon: ImageView, position: Int) {
        lnr.background = lnr.context.getDrawable(R.drawable.btn_drawable_cart_out_of_stock)
        titleAddToCart.text =titleAddToCart.context.getString(R.string.not_avialble)
        icon.imageTintList = icon.context.getColorStateList(R.color.cart_text_out)
        titleAddToCart.setTextColor(titleAddToCart.context.getColorStateList(R.color.cart_text_out))
    }
}
