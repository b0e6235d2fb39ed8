/*
 * One cart row: a numeric id, with product id, quantity and JSON kept as strings.
 */
package lorvilia.opencart.mobikul.cart

data class AddCartTable(
    val id: Long,
    val productId: String,
    val qty: String,
    val jsonObject: String
)
