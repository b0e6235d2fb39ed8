/*
 * Holds one order row's id, status, date, product count, customer and total as nullable strings.
 */
package lorvilia.opencart.mobikul.models

class OrderItem2 {
    var orderId: String? = null
    var status: String? = null
    var date: String? = null
    var noOfProducts: String? = null
    var customer: String? = null
    var total: String? = null
}
