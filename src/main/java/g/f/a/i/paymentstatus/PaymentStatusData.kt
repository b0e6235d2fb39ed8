/*
 * Describes one invoice in a payment-status reply and is Serializable, so it can be passed around
 * as a whole. Only invoiceId and invoiceTransactions carry @Expose and explicit JSON keys. Every
 * property is nullable.
 */
package g.f.a.i.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentStatusData : Serializable {
    @SerializedName("InvoiceId")
    @Expose
    var invoiceId: Int? = null
    var invoiceReference: String? = null
    var createdDate: String? = null
    var expiryDate: String? = null
    var invoiceStatus: String? = null
    var customerReference: String? = null
    var userDefinedField: String? = null
    var invoiceDisplayValue: String? = null
    var comments: String? = null

    @SerializedName("InvoiceTransactions")
    @Expose
    var invoiceTransactions: List<PaymentStatusResponse>? = null
    var customerName: String? = null
    var customerMobile: String? = null
    var customerEmail: String? = null

}
