/*
 * Immutable data record; equality and hashing compare all five string fields.
 */
package lorvilia.opencart.mobikul

data class OrderReview(
    val returnId: String,
    val orderId: String,
    val name: String,
    val status: String,
    val dateAdded: String
)
