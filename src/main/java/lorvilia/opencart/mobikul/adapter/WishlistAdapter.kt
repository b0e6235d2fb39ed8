/*
 * Renders wishlist ProductDetails as cards whose add-to-cart button has three looks: not added,
 * added, and unavailable. Card and image sizes are fixed per holder from the screen width. Each
 * bind sets the binding variables and a new WishlistCartHelper, then styles the button from the
 * product's isCart flag. It then reads the saved cart from CartDatabase, and a matching entry can
 * switch the button to the added look or to a disabled unavailable state. That database is opened
 * and closed on every bind.
 */
package lorvilia.opencart.mobikul.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.marvel.orobaCenter.R

import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.binding.WishlistItemBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.ProductDetails
import lorvilia.opencart.mobikul.model.addtocart.AddToCartModel
import lorvilia.opencart.mobikul.image.BindingValueUtils
import lorvilia.opencart.mobikul.actions.WishlistCartHelper

@SuppressLint("DefaultLocale")
class WishlistAdapter(val context: Context, private val items: ArrayList<ProductDetails>) : RecyclerView.Adapter<WishlistAdapter.WishlistViewHolder>() {

    /**
     * Sizes are set once when the holder is created, so a rebind never changes them.
     */
    inner class WishlistViewHolder(  val binding: WishlistItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val card = binding.newAddrContainer
        private val image = binding.productImage

        init {
            with(AppUtils.instance) {
                // Height follows the screen width, e.g. 1080 px / 2.3 =
                // 469 px.
                card.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenWidth / 2.3).toInt()).apply {
                    this.gravity = Gravity.CENTER
                    // The margins are 8sdp left and right and 2sdp top and bottom, each dimension
                    // truncated to whole pixels.
                    this.setMargins(this@WishlistAdapter.context.resources.getDimension(R.dimen._8sdp).toInt(), this@WishlistAdapter.context.resources.getDimension(R.dimen._2sdp).toInt(), this@WishlistAdapter.context.resources.getDimension(R.dimen._8sdp).toInt(), this@WishlistAdapter.context.resources.getDimension(R.dimen._2sdp).toInt())
                }
                // With screenWidth 1080 the image is 432 px wide and 455 px high (1080 / 2.37 =
                // 455.7, truncated).
                image.layoutParams = FrameLayout.LayoutParams((screenWidth / 2.5).toInt(), (screenWidth / 2.37 * 1).toInt())
            }
        }
    }

    /**
     * Applies the same added look as the isCart branch of onBindViewHolder: the added background,
     * the added_to_cart text, and the cart_text_added color on both the text and the icon tint.
     */
    fun showAddedToCart(titleAddToCart: TextView, lnr: LinearLayout, position: Int, icon: ImageView) {
        lnr.background = lnr.context.getDrawable(R.drawable.btn_drawable_cart_added)
        titleAddToCart.text = titleAddToCart.context.getString(R.string.added_to_cart)
        titleAddToCart.setTextColor(titleAddToCart.context.getColorStateList(R.color.cart_text_added))
        icon.imageTintList = icon.context.getColorStateList(R.color.cart_text_added)
    }

    override fun onBindViewHolder(holder: WishlistViewHolder, position: Int) {
        val product = items[position]
        with(holder.binding) {
            // When the product has a model value, the price is shown at 12sp with a
            // strike-through, and the flag is OR-ed into the existing paint flags.
            if (BindingValueUtils.hasValue(product.model)) {
                productPrice.textSize = 12f
                productPrice.paintFlags = productPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            cartHelper = WishlistCartHelper(context)
            wishlist = product
            executePendingBindings()
            // bindWishlistBinding runs after executePendingBindings, so it gets a binding that
            // already holds this product and helper.
            cartHelper!!.bindWishlistBinding(this)
        }
        // A recycled holder may have been disabled for another product below.
        holder.binding.lnrAddToCart.isEnabled = true
        holder.binding.lnrAddToCart.isClickable = true
        // isCart is compared with true, so null is styled as not added.
        if (items[position].isCart == true) {
            holder.binding.lnrAddToCart.background = holder.binding.lnrAddToCart.context.getDrawable(R.drawable.btn_drawable_cart_added)
            holder.binding.addToCart.text = holder.binding.addToCart.context.getString(R.string.added_to_cart)
            holder.binding.addToCart.setTextColor(holder.binding.addToCart.context.getColorStateList(R.color.cart_text_added))
            holder.binding.icon.imageTintList = holder.binding.icon.context.getColorStateList(R.color.cart_text_added)
        } else {
            holder.binding.lnrAddToCart.background = holder.binding.lnrAddToCart.context.getDrawable(R.drawable.btn_drawable_cart_not_added)
            holder.binding.addToCart.text = holder.binding.addToCart.context.getString(R.string.add_to_cart)
            holder.binding.addToCart.setTextColor(holder.binding.addToCart.context.getColorStateList(R.color.cart_text_not_added))
            holder.binding.icon.imageTintList = holder.binding.icon.context.getColorStateList(R.color.cart_text_not_added)
        }
        // The cart saved in CartDatabase overrides the isCart styling set above. Any failure while
        // reading or parsing it is swallowed, and that styling stays. The cursor and database are
        // closed on every path.
        var cartDatabase: CartDatabase? = null
        var cursor: Cursor? = null
        try {
            cartDatabase = CartDatabase(context)
            cursor = cartDatabase.loadData(AppConstants.addToCart, null)
            // A null or empty cursor skips the cart check and leaves the isCart styling.
            if (cursor != null && cursor.count != 0) {

                cursor.moveToFirst()

                // Column 0 of the first row holds the whole cart as JSON.
                val viewCartData = cursor.getString(0)
                val data = Gson().fromJson(viewCartData.toString(), AddToCartModel::class.java)
                if (data != null && data.products != null) {
                    if (data.products!!.size > 0) {
                        // Every cart line is scanned, and each one with this productId is checked
                        // in turn; the first that reaches the stock limit ends the bind.
                        for (productAddToCart in data.products!!) {
                            if (productAddToCart.productId == product.productId) {
                                // Quantities are compared as text parsed to Int, so a non-numeric
                                // value throws and the catch below keeps the isCart styling. If
                                // the cart already holds the whole stock (quantity 5, cart 5),
                                // the button is disabled and shown as unavailable.
                                if (product.quantity.toString().toInt() <= productAddToCart.quantity.toString().toInt()) {
                                    with(holder.binding) {
                                        lnrAddToCart.isEnabled = false
                                        lnrAddToCart.isActivated = false
                                        lnrAddToCart.isClickable = false
                                        lnrAddToCart.background = lnrAddToCart.context.getDrawable(R.drawable.btn_drawable_cart_out_of_stock)
                                        addToCart.text = addToCart.context.getString(R.string.not_avialble)
                                        addToCart.setTextColor(addToCart.context.getColorStateList(R.color.cart_text_out))
                                        icon.imageTintList = icon.context.getColorStateList(R.color.cart_text_out)
                                    }
                                    // Returning from inside try still runs the finally block, so
                                    // the cursor and database are closed.
                                    return
                                }
                                // A match below the stock limit, such as stock 5 with 3 in the
                                // cart, gets the added look whatever isCart said.
                                showAddedToCart(holder.binding.addToCart, holder.binding.lnrAddToCart, position, holder.binding.icon)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {

        } finally {
            // Both closes use ?., so a failure in the constructor or in loadData, which leaves
            // either variable null, reaches them without another exception.
            cursor?.close()
            cartDatabase?.close()
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishlistViewHolder {
        // Inflating with the parent but attachToParent false gives the root layout params from the
        // RecyclerView without adding it; RecyclerView attaches it later.
        val binding: WishlistItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_my_wishlist, parent, false)
        return WishlistViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
