/*
 * Fills product cards from a list of ProductItem, styling the prices, a discount badge and an
 * add-to-cart button for each row. onBindViewHolder sets the price styling and bound values, then
 * gives each row a new ProductCardPresenter carrying the adapter's viewType and the row's binding.
 * After that it picks the button state. With a nonzero quantity, applyCartState reads the stored
 * cart JSON from CartDatabase and either marks the button unavailable or hands off to
 * applyAddToCartStyle; a null or zero quantity goes straight to applyUnavailableStyle. The price
 * and discount branches each set the same properties, because RecyclerView reuses card views
 * across positions.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.binding.ProductCardBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.model.addtocart.AddToCartModel
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.BindingValueUtils
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.actions.ProductCardPresenter
import java.util.ArrayList

/**
 * viewType is fixed at construction and copied into each row's presenter. It is separate from the
 * viewType parameter of onCreateViewHolder, which does not use it and always inflates the same
 * horizontal card layout.
 */
class ProductListAdapter(private val context: Context, private val items: ArrayList<ProductItem>, private var viewType: Int) : RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>() {

    inner class ProductViewHolder(private val binding: ProductCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): ProductCardBinding {
            return binding
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // The guard covers only the price styling and item binding; the presenter, discount and
        // cart steps below read items[position] directly.
        if (position < items.size) {
            val item = items[position]
            // A discounted item shows its regular price struck through at 10sp in the price
            // colour, beside the special price. Otherwise the strike flag is cleared by a bitwise
            // and with its inverse, so a recycled row loses the strike left by an earlier item.
            if (BindingValueUtils.hasValue(item.getDiscounted())) {
                holder.getBinding().productprice.setTextColor(ContextCompat.getColor(context, R.color.v3_price_color))
                holder.getBinding().productprice.textSize = 10F
                holder.getBinding().productprice.paintFlags = holder.getBinding().productprice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.getBinding().specialProductPrice.textSize = 10F
                holder.getBinding().specialProductPrice.setTextColor(ContextCompat.getColor(context, R.color.title_interface_color))
            } else {
                holder.getBinding().productprice.setTextColor(ContextCompat.getColor(context, R.color.title_interface_color))
                holder.getBinding().productprice.textSize=11F
                holder.getBinding().productprice.paintFlags = holder.getBinding().productprice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.getBinding().specialProductPrice.textSize=10F
                holder.getBinding().specialProductPrice.setTextColor(ContextCompat.getColor(context, R.color.title_interface_color))
            }
            // Falls back to "ar" when no locale is stored, so the card's bindings get a language
            // code in either case.
            holder.getBinding().lng = AppSharedPreference.getLocale(context) ?: "ar"
            // The card styles its texts in the store theme through this context.
            holder.getBinding().context = context
            holder.getBinding().item = items[position]
            // Stores the row position as a keyed tag on the image view, apart from the view's
            // plain tag.
            holder.getBinding().productImage.setTag(R.id.productImage, position)
            // Flushes the bindings at once, so the card holds this item's values before it is
            // drawn rather than on a later frame.
            holder.getBinding().executePendingBindings()
            holder.getBinding().productDetails.visibility = View.VISIBLE
            holder.getBinding().llMain.visibility = View.VISIBLE
        }
        // A new presenter is built on every bind and given this binding, so it acts on whichever
        // item the row shows now.
        holder.getBinding().presenter = ProductCardPresenter(context)
        holder.getBinding().presenter?.viewType = viewType
        holder.getBinding().presenter?.setBinding(holder.getBinding())
        // A discount counts as present unless it is null, empty, a single space, "0" or the text
        // "null". For example "15%" yields the label " 15% <sale text> ".
        if (items[position].getDiscount() != null && items[position].getDiscount() != "" && items[position].getDiscount() != "0" && items[position].getDiscount() != "null" && items[position].getDiscount() != " ") {
            // The Arabic locale uses its own label view. Every other locale writes to
            // discountLabel. Rows are recycled, so each branch also hides the other label.
            if (AppSharedPreference.getLocale(context) != null && AppSharedPreference.getLocale(context) == "ar") {
                holder.getBinding().discountLabelArabic.visibility = View.VISIBLE
                holder.getBinding().discountLabel.visibility = View.GONE
                holder.getBinding().discountLabelArabic.text = " " + items[position].getDiscount() + " " + context.getString(R.string.sale) + " "
            } else {
                holder.getBinding().discountLabel.visibility = View.VISIBLE
                holder.getBinding().discountLabelArabic.visibility = View.GONE
                holder.getBinding().discountLabel.text = " " + items[position].getDiscount() + " " + context.getString(R.string.sale) + " "
            }
        } else {
            holder.getBinding().discountLabel.visibility = View.GONE
            holder.getBinding().discountLabelArabic.visibility = View.GONE
        }
        // The quantity is parsed as an integer: "0" routes to the unavailable style and "4" to the
        // cart check, and a null quantity also counts as unavailable.
        if (items[position].getQuantity() != null && Integer.parseInt(items[position].getQuantity().toString()) != 0) {
            applyCartState(position, holder.getBinding().addToCart, holder.getBinding().lnrAddToCart,holder.getBinding().icAddToCart, items[position])
        } else {
            applyUnavailableStyle(holder.getBinding().addToCart, holder.getBinding().lnrAddToCart, holder.getBinding().icAddToCart,position)
        }
        // The three button views carry the row position as their plain tag, set again on each bind
        // since views are reused.
        holder.getBinding().lnrAddToCart.tag = position
        holder.getBinding().addToCart.tag = position
        holder.getBinding().icAddToCart.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val v = DataBindingUtil.inflate<ProductCardBinding>(LayoutInflater.from(context), R.layout.main_product_single_view_horizontal, parent, false)
        return ProductViewHolder(v)
    }

    // Shows the item as unavailable when the stored cart already holds all of its stock
    private fun applyCartState(position: Int, titleAddToCart: TextView?, lnr: LinearLayout?, icon: ImageView?, item: ProductItem) {
        // The cursor and database are closed on every path.
        var db: CartDatabase? = null
        var cursor: Cursor? = null
        try {
            db = CartDatabase(context)
            // Only the first row of the stored cart is read; its first column holds a JSON string
            // that Gson turns into an AddToCartModel with its product list.
            cursor = db.loadData(AppConstants.getAddToCart(), null)
            if (cursor != null && cursor.count != 0) {
                cursor.moveToFirst()
                val addToCart = cursor.getString(0)
                val singleItem = Gson().fromJson<AddToCartModel>(addToCart.toString(), AddToCartModel::class.java)
                if (singleItem != null && singleItem.getProducts() != null && singleItem.getProducts()!!.size > 0) {
                    for (item1 in singleItem.getProducts()!!) {
                        // Matching is by product id, and the item counts as unavailable once the
                        // cart quantity reaches its stock. For example, stock 5 with 5 in the cart
                        // disables the button, while 3 in the cart falls through to the
                        // add-to-cart style.
                        if (item1?.getProductId() == item.getProductId() && Integer.parseInt(item.getQuantity()?.toString()) <= Integer.parseInt(item1?.getQuantity()?.toString())) {
                            lnr?.isEnabled = false
                            lnr?.isActivated = false
                            lnr?.isClickable = false
                            lnr?.background = lnr?.context?.getDrawable(R.drawable.bg_btn_drawable)
                            if (titleAddToCart != null) {
                                titleAddToCart.text = titleAddToCart.context?.getString(R.string.not_avialble)
                            }
                            if (icon != null) {
                                icon.imageTintList = icon.context?.getColorStateList(R.color.dark_primary_color)
                            }
                            if (titleAddToCart != null) {
                                titleAddToCart.setTextColor(titleAddToCart.context?.getColorStateList(R.color.dark_primary_color))
                            }
                            // Returning here skips applyAddToCartStyle; the finally block still
                            // closes the cursor and database.
                            return
                        }
                    }
                }
            }
            // Reached when the cart is empty, has no products, or holds this product below its
            // stock. An exception anywhere in the block, from the non-null assertions or from JSON
            // parsing, is caught below and ends the method with no further styling.
            applyAddToCartStyle(titleAddToCart!!, lnr!!, icon!!, position)
        } catch (e: Throwable) {
        } finally {
            cursor?.close()
            db?.close()
        }
    }

    /**
     * An item flagged as added gets the muted background, "added" text and dark tint. Otherwise
     * the button gets the regular drawable with white "add to cart" text and icon. Either way the
     * button takes taps again, as a recycled row may have been disabled as sold out.
     */
    fun applyAddToCartStyle(titleAddToCart: TextView, lnr: LinearLayout, icon: ImageView, position: Int) {
        lnr.isEnabled = true
        lnr.isClickable = true
        // A null flag counts as not added.
        if (items[position].isAddedToCart() != null && items[position].isAddedToCart() == true) {
            lnr.background = lnr.context?.getDrawable(R.drawable.bg_btn_drawable)
            titleAddToCart.text = titleAddToCart.context?.getString(R.string.added_to_cart)
            icon.imageTintList = icon.context?.getColorStateList(R.color.dark_primary_color)
            titleAddToCart.setTextColor(titleAddToCart.context?.getColorStateList(R.color.dark_primary_color))
        } else {
            titleAddToCart.text = titleAddToCart.context?.getString(R.string.add_to_cart)
            icon.imageTintList = icon.context?.getColorStateList(R.color.white)
            lnr.background = titleAddToCart.context?.getDrawable(R.drawable.btn_drawable)
            titleAddToCart.setTextColor(titleAddToCart.context?.getColorStateList(R.color.white))
        }
    }

    /**
     * Used when the item's quantity is null or zero. It sets the same muted background, dark tint
     * and "not available" text as the sold-out path of applyCartState, without changing the
     * enabled or clickable flags.
     */
    fun applyUnavailableStyle(titleAddToCart: TextView, lnr: LinearLayout, icon: ImageView, position: Int) {
        lnr.background = lnr.context?.getDrawable(R.drawable.bg_btn_drawable)
        titleAddToCart.text = titleAddToCart.context?.getString(R.string.not_avialble)
        icon.imageTintList = icon.context?.getColorStateList(R.color.dark_primary_color)
        titleAddToCart.setTextColor(titleAddToCart.context?.getColorStateList(R.color.dark_primary_color))
    }
}
