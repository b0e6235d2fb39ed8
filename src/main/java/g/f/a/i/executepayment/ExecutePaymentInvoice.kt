/*
 * Carries the invoice from an execute-payment reply. Gson fills invoiceId, isDirectPayment and
 * paymentURL from their keys, while customerReference and userDefinedField are plain properties
 * set from the constructor with no Gson annotations.
 */
package g.f.a.i.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExecutePaymentInvoice(@Expose @SerializedName("InvoiceId") var invoiceId: Int? = null,
                            @Expose @SerializedName("IsDirectPayment") var isDirectPayment: Boolean? = null,
                            @Expose @SerializedName("PaymentURL") var paymentURL: String? = null,
                            customerReference: String? = null,
                            userDefinedField: String? = null) {
    var customerReference: String? = customerReference
    var userDefinedField: String? = userDefinedField

}
