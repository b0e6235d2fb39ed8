/*
 * Chooses the id a status lookup uses: a non-empty invoiceId wins over paymentId. For example,
 * PaymentStatusQuery("", "42") yields key "42" and keyType "PaymentId".
 */
package g.f.a.i.paymentstatus

class PaymentStatusQuery(invoiceId: String = "", paymentId: String = ""){
    var key: String = ""
    var keyType: String = ""

    //if valid id
    init {
        if (invoiceId.isNotEmpty()) {
            key = invoiceId
            keyType = "InvoiceId"
        } else if (paymentId.isNotEmpty()) {
            key = paymentId
            keyType = "PaymentId"
        }
    }

}
