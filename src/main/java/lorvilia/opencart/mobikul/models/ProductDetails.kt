/*
 * Holds one product's listing data for display: ids, prices, image, stock, option, cart and AR
 * flags, and quantity. The product name is stored raw and decoded from HTML on each read.
 * hasOption, ar and isCart are fixed at construction, while the other fields stay mutable.
 */
package lorvilia.opencart.mobikul.models

import android.text.Html

class ProductDetails constructor(
    productId: String?,
    productName: String,
    productImage: String?,
    productPrice: String,
    formattedSpecial: String?,
    productSpecailPrice: String?,
    available: String?,
    hasOption: Boolean,
    domiantColor: String?,
    isAr: Boolean?,
    model: String?,
    inCart: Boolean?,
    quantity: String
) {
    var productId: String?
    var productName: String? = productName
        get() = Html.fromHtml(field).toString()
    var productPrice: String? = productPrice
    var productImage: String?
    var formattedSpecial: String?
    var productSpecailPrice: String?
    var available: String?
    val hasOption: Boolean
    var domiantColor: String?
    val ar: Boolean?
    var model: String?
    val isCart: Boolean?
    var quantity: String

    /**
     * Assigns the constructor arguments to the properties declared without initializers.
     */
    init {
        this.productId = productId
        this.productImage = productImage
        this.formattedSpecial = formattedSpecial
        this.productSpecailPrice = productSpecailPrice
        this.available = available
        this.hasOption = hasOption
        this.domiantColor = domiantColor
        // ar and isCart take the isAr and inCart arguments under different names.
        ar = isAr
        this.model = model
        isCart = inCart
        this.quantity = quantity
    }
}
