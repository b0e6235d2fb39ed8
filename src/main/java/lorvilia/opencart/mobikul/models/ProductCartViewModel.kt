/*
 * Backs one cart line through data binding, holding product data and a quantity whose setter
 * checks its input. Bad quantity input reverts to the quantity the object was created with and
 * shows a toast. The product title is stored as raw text and decoded from HTML on each read.
 */
package lorvilia.opencart.mobikul.models

import android.content.Context
import android.text.Html
import android.widget.Toast
import androidx.databinding.BaseObservable
import lorvilia.opencart.mobikul.model.viewcartmodel.Option

class ProductCartViewModel constructor(
    private val context: Context,
    var imageUrl: String?,
    productTitle: String,
    var productPrice: String?,
    productId: String?,
    productModel: String?,
    productKey: String?,
    total: String?,
    subTotal: String?,
    quantity: String?,
    isCheckOut: Boolean,
    options: List<Option>?,
    reward: String?,
    dominantColor: String,
    wishListStatus: Boolean?,
    isAr: Boolean?,
    foundQuantity: String
) :
    BaseObservable() {
    var productId: String?
    var productModel: String?
    var reward: String? = null
    var total: String?
    var subTotal: String? = null
    /**
     * The getter throws if the stored quantity is null, so readers always get a non-null value.
     */
    var quantity: String? = quantity
        get() {
            // reading an unset quantity fails fast
            field!!
            return field
        }
        set(quantity) {
            // "0" or "-2" becomes "1", "5" stays "5", and blank or null becomes "". "abc" or
            // "99999999999" makes toInt throw, so the catch block runs.
            try {
                field =
                    if (quantity != null && quantity.trim() != "") {
                        if (quantity.toInt() < 1) "1" else quantity
                    } else {
                        ""
                    }
                // Tells observers the quantity changed, so bound views show the adjusted value.
                notifyPropertyChanged(41)
            } catch (e: Exception) {
                println("Set old value $prevSavedQty")
                // Falls back to prevSavedQty. That value is set once in init and never changed by
                // this setter, so it is always the starting quantity.
                field = prevSavedQty
                Toast.makeText(context, "Cart limit exceeded", Toast.LENGTH_SHORT).show()
                notifyPropertyChanged(41)
                e.printStackTrace()
            }
        }

    /**
     * The stored value keeps any HTML, and the getter returns it decoded as plain text on every
     * read.
     */
    var productTitle //Html
            : String? = productTitle
        get() =
            Html.fromHtml(field).toString()
        set(productTitle) {
            field = productTitle

        }

    var productKey: String? = productKey
    /**
     * Holds the quantity passed to the constructor, used as the fallback when setting quantity
     * fails.
     */
    var prevSavedQty: String?
    var options: List<Option>?
        private set
    var dominantColor: String
    var foundQuantity: String

    /**
     * Copies the constructor arguments into the properties declared without initializers.
     */
    init {
        this.productId = productId
        this.productModel = productModel
        this.subTotal = subTotal
        this.reward = reward
        this.total = total
        prevSavedQty = quantity
        this.options = options
        this.dominantColor = dominantColor
        this.foundQuantity = foundQuantity
    }
}
