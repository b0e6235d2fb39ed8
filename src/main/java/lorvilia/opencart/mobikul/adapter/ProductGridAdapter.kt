/*
 * Binds ProductItem entries to product cards whose size is fixed per viewType when each holder is
 * created. Each bind styles the regular and special prices, sets the data-binding variables and
 * attaches a fresh ProductCardPresenter. It then labels any discount in the saved language and
 * styles the add-to-cart button: out of stock when quantity is zero or null, otherwise by
 * comparing the item's quantity with the same product's quantity in the cart JSON stored in
 * CartDatabase. Every bind also tags the three button views with the position, and
 * toProductCategoryList converts the list into Product objects.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.binding.ProductGridBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.model.addtocart.AddToCartModel
import lorvilia.opencart.mobikul.model.productcategory.Product
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.BindingValueUtils
import lorvilia.opencart.mobikul.image.ThemeViewStyler
import lorvilia.opencart.mobikul.actions.ProductCardPresenter

class ProductGridAdapter(
    internal var context: Context,
    internal var allProducts: ArrayList<ProductItem>,
    private var viewType: Int
) :
    RecyclerView.Adapter<ProductGridAdapter.ProductViewHolder>() {

    override fun onBindViewHolder(holder: ProductViewHolder, i: Int) {
        if (i < allProducts.size) {
            val item = allProducts[i]

            // A set special price shows the regular price struck through at 10sp in the price
            // colour. Otherwise it shows at 11sp in the title colour, not struck through. Colour,
            // size and strike-through are set in both branches because recycled holders keep the
            // previous item's values.
            if (BindingValueUtils.isSet(allProducts[i].specialPrice)) {
                holder.binding.productprice?.setTextColor(ContextCompat.getColor(context, R.color.v3_price_color))

                holder.binding.productprice.textSize = 10f
                holder.binding.specialProductPrice.textSize = 10f

                holder.binding.productprice.paintFlags =
                    holder.binding.productprice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


                holder.binding?.specialProductPrice?.setTextColor(ContextCompat.getColor(context, R.color.title_interface_color))

            } else {
                holder.binding?.productprice?.setTextColor(ContextCompat.getColor(context, R.color.title_interface_color))

                holder.binding.productprice.textSize = 11f
                holder.binding.productprice.paintFlags =
                    holder.binding.productprice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.binding.specialProductPrice.textSize = 10f
                holder.binding?.specialProductPrice?.setTextColor(ContextCompat.getColor(context, R.color.title_interface_color))


            }
            // Without a saved language the binding gets "ar", while the sale label below treats
            // that same case as non-Arabic.
            holder.binding.lng = AppSharedPreference.getLanguage(context) ?: "ar"
            holder.binding.product = item
            holder.binding.context = context
            // The position is stored under the R.id.productImage key, so the image view carries
            // its index without using its plain tag.
            holder.binding.productImage.setTag(R.id.productImage, i)
            holder.binding.executePendingBindings()
            holder.binding.badge.visibility = View.VISIBLE
            holder.binding.llMain.visibility = View.VISIBLE
            // A tap that found the whole stock in the cart hid and disabled the part tapped
            // (ProductActions.addToCart); a recycled card shows and enables its button again.
            for (part in listOf(holder.binding.lnrAddToCart, holder.binding.addToCart, holder.binding.icAddToCart)) {
                part.visibility = View.VISIBLE
                part.isEnabled = true
            }

        }

        // A new presenter is made on every bind and is given the adapter's viewType before this
        // holder's binding.
        holder.binding.presenter = ProductCardPresenter(context)
        holder.binding.presenter?.setViewType(viewType)
        holder.binding.presenter?.setBinding(holder.binding)
        val str = allProducts[i].discount
        // Discounts of null, empty, "0", "null" or a single space hide both labels. Any other text
        // is shown, for example "20" or "0.00".
        if (str == null || str == "" || str == "0" || str == "null" || str == " ") {
            holder.binding.saleText.visibility = View.GONE
            holder.binding.saleTextAr.visibility = View.GONE
        } else {
            holder.binding.saleText.visibility = View.VISIBLE
            // For discount "20" the label reads " 20 " plus the sale string plus a trailing space.
            // Only language "ar" uses saleTextAr, which is made visible here in place of saleText.
            // No saved language or any other language uses saleText alone.
            if (AppSharedPreference.getLanguage(context) == null) {
                holder.binding.saleTextAr.visibility = View.GONE
                holder.binding.saleText.setText(
                    " " + str + " " + context.getString(R.string.sale) + " "
                )
            } else {
                if (AppSharedPreference.getLanguage(context) == "ar") {
                    holder.binding.saleText.visibility = View.GONE
                    holder.binding.saleTextAr.visibility = View.VISIBLE
                    holder.binding.saleTextAr.setText(
                        " " + str + " " + context.getString(
                            R.string.sale
                        ) + " "
                    )
                } else {

                    holder.binding.saleTextAr.visibility = View.GONE
                    holder.binding.saleText.setText(
                        " " + str + " " + context.getString(R.string.sale) + " "
                    )
                }

            }
        }

        // A null quantity, or one whose text parses to 0, gets the not-available style. Any other
        // quantity goes to the cart check, which may still mark the item unavailable.
        if (allProducts[i].quantity?.toString()
                ?.toInt() == 0 || allProducts[i].quantity == null
        ) {
            setOutOfStockButton(
                holder.binding.addToCart!!,
                holder.binding.lnrAddToCart,
                holder.binding.icAddToCart,
                i
            )
        } else {
            updateCartButton(
                i,
                holder.binding.addToCart,
                holder.binding.lnrAddToCart,
                holder.binding.icAddToCart,
                allProducts[i]
            )
        }
        // Tags are rewritten on every bind, so views taken from a recycled holder report the
        // position they now show.
        holder.binding.lnrAddToCart?.tag = i
        holder.binding.addToCart?.tag = i
        holder.binding.icAddToCart?.tag = i


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ProductViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return ProductViewHolder(
            DataBindingUtil.inflate(layoutInflater, R.layout.main_product_single_view, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return allProducts.size

    }

    /**
     * Applies only the not-available look: the out-of-stock background, the not_avialble text, and
     * the cart_text_out tint and text colour. Unlike the full-stock branch of updateCartButton, it
     * leaves the button enabled and clickable.
     */
    fun setOutOfStockButton(
        titleAddToCart: TextView,
        lnr: LinearLayout,
        icon: ImageView,
        i: Int
    ) {
        lnr.background = lnr.context?.getDrawable(R.drawable.btn_drawable_cart_out_of_stock)
        titleAddToCart.text = titleAddToCart.context?.getString(R.string.not_avialble)
        icon.imageTintList = icon.context?.getColorStateList(R.color.cart_text_out)
        titleAddToCart.setTextColor(titleAddToCart.context?.getColorStateList(R.color.cart_text_out))

    }

    fun setAddToCartButton(
        titleAddToCart: TextView,
        lnr: LinearLayout,
        icon: ImageView,
        i: Int
    ) {
        // The styling depends on the item's inStock value, which ThemeViewStyler receives together
        // with the three views and the adapter's context.
        ThemeViewStyler.styleAddToCartButton(lnr, context, allProducts[i].inStock, icon, titleAddToCart)

    }

    /**
     * Opens a CartDatabase on each call and reads the cart saved under AppConstants.getAddToCart()
     * as one JSON string in the first column of the first row. If a cart product with the same
     * productId already holds at least this item's quantity, the row is disabled and styled as not
     * available. For example, stock 3 with 3 in the cart disables it, while 2 in the cart falls
     * through to setAddToCartButton. Any exception, whether from the database, the JSON or a null
     * view, is caught and leaves the views as they were.
     */
    private fun updateCartButton(
        i: Int,
        titleAddToCart: TextView?,
        lnr: LinearLayout?,
        icon: ImageView?,
        item: ProductItem
    ) {
        // The cursor and database are closed on every path.
        var cartDatabase: CartDatabase? = null
        var cursor: Cursor? = null
        try {
            cartDatabase = CartDatabase(context)
            cursor = cartDatabase.loadData(AppConstants.getAddToCart(), null)

            // A missing or empty cart skips the comparison, so the normal add-to-cart style is
            // applied.
            if (cursor != null && cursor.count != 0) {
                cursor.moveToFirst()
                val jsonArray = cursor.getString(0)
                val addToCartModel = Gson().fromJson(jsonArray.toString(), AddToCartModel::class.java)

                if (addToCartModel?.products != null && addToCartModel.products!!.size > 0) {

                    // Only a product matching on productId whose cart quantity is at least
                    // item.quantity ends the search. A match with a smaller cart quantity keeps
                    // looping and, if nothing else matches, reaches setAddToCartButton.
                    for (cartProduct in addToCartModel.products!!) {

                        // The cart already holds all available stock of this product
                        if (cartProduct?.productId == item.productId &&
                            item.quantity.toString().toInt() <= cartProduct!!.quantity.toString().toInt()
                        ) {
                            // Only the LinearLayout is disabled here. The text and icon views are
                            // restyled but keep their enabled state until the next bind re-enables
                            // all three.
                            lnr?.isEnabled = false
                            lnr?.isActivated = false
                            lnr?.isClickable = false

                            lnr?.background =
                                lnr?.context?.getDrawable(R.drawable.btn_drawable_cart_out_of_stock)
                            titleAddToCart?.text = titleAddToCart?.context?.getString(R.string.not_avialble)
                            icon?.imageTintList =
                                icon?.context?.getColorStateList(R.color.cart_text_out)
                            titleAddToCart?.setTextColor(
                                titleAddToCart?.context?.getColorStateList(
                                    R.color.cart_text_out
                                )
                            )
                            // Returning skips setAddToCartButton, and the finally block still
                            // closes the cursor and the database.
                            return
                        }
                    }

                }


            }
            setAddToCartButton(titleAddToCart!!, lnr!!, icon!!, i)

        } catch (e: Throwable) {

        } finally {
            cursor?.close()
            cartDatabase?.close()
        }


    }

    /**
     * Builds one Product per item in the same order, copying id, name, image, price, wishlisted,
     * isNew, inStock and quantity, and fills every other field with a fixed value. A null
     * productId, name, image, price, inStock or quantity throws a NullPointerException, and no
     * list is returned.
     */
    fun toProductCategoryList(): ArrayList<Product> {
        val productList = ArrayList<Product>()
        for (i in 0 until allProducts.size) {

            productList.add(
                Product(
                    allProducts[i].productId!!,
                    allProducts[i].name!!, allProducts[i].image!!,
                    "",
                    allProducts[i].price!!,
                    ""
                    , "0",
                    "0",
                    5,
                    "",
                    allProducts[i].wishlisted,
                    allProducts[i].isNew,
                    "0",
                    allProducts[i].inStock!!,
                    allProducts[i].quantity!!,
                    ""
                )
            )

        }
        return productList

    }


    /**
     * Inner so that init can read the adapter's viewType and context. The card and image sizes are
     * set once per created holder and are not changed on bind.
     */
    inner class ProductViewHolder(internal var binding: ProductGridBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var imageView: ImageView = binding.productImage
        private var cardView: CardView = binding.productCardv

        init {
            // On a 1080 px wide screen, viewType 0 gives a card 490 px wide with 4sdp margins on
            // every side and an image of 490 by 736 px, since 1080 / 2.2 is about 490.9 and that
            // times 1.5 is about 736.4.
            if (viewType == 0) {
                cardView.layoutParams = LinearLayout.LayoutParams(
                    (AppUtils.getScreenWidth() / 2.2).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        context.getResources()
                            .getDimension(R.dimen._4sdp)
                            .toInt(),
                        context.getResources()
                            .getDimension(R.dimen._4sdp)
                            .toInt(),
                        context.getResources()
                            .getDimension(R.dimen._4sdp)
                            .toInt(),
                        context.getResources()
                            .getDimension(R.dimen._4sdp)
                            .toInt()
                    )
                }
                imageView.setLayoutParams(
                    FrameLayout.LayoutParams(
                        (AppUtils.getScreenWidth() / 2.2).toInt(),
                        ((AppUtils.getScreenWidth() / 2.2) * 1.5).toInt()
                    )

                )
            } else if (viewType == 3) {

                // viewType 3 stretches the card to the parent with 4sdp start and end margins
                // only. On a 1080 px screen the image is a 540 px square, since its height is half
                // the width times 1.
                cardView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd =
                        context.resources.getDimension(R.dimen._4sdp).toInt()
                    marginStart =
                        context.resources.getDimension(R.dimen._4sdp).toInt()
                }
                imageView.layoutParams =
                    FrameLayout.LayoutParams(
                        AppUtils.getScreenWidth() / 2,
                        AppUtils.getScreenWidth() / 2 * 1
                    )

            } else if (viewType == 4) {

                val cardViewLayoutParams = LinearLayout.LayoutParams(
                    AppUtils.getScreenWidth() / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )


                // On a 1080 px screen, viewType 4 gives an image 540 px wide and 900 px tall,
                // since 1080 / 1.8 is 600 and that times 1.5 is 900.
                imageView.layoutParams = FrameLayout.LayoutParams(
                    (AppUtils.getScreenWidth() / 2),
                    (((AppUtils.getScreenWidth() / 1.8).toInt()) * 1.5).toInt()
                )

            } else {

                // Any other viewType keeps the card's inflated layout params and sizes only the
                // image. On a 1080 px screen it is 600 px wide, from 1080 / 1.8, and 736 px tall,
                // from 1080 / 2.2 times 1.5.
                imageView.setLayoutParams(
                    FrameLayout.LayoutParams(
                        (AppUtils.getScreenWidth() / 1.8).toInt(),
                        ((AppUtils.getScreenWidth() / 2.2) * 1.5).toInt()
                    )

                )


            }
        }
    }
}
