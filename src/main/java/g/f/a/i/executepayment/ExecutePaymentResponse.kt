/*
 * Adds the invoice found under the JSON key "Data" to the fields inherited from MessageInfo.
 * equals and hashCode look only at response, so inherited state plays no part, and two instances
 * whose response is null are equal.
 */
package g.f.a.i.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import g.f.a.i.base.MessageInfo

class ExecutePaymentResponse : MessageInfo() {
    @Expose
    @SerializedName("Data")
    var response: ExecutePaymentInvoice? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExecutePaymentResponse) return false

        if (response != other.response) return false

        return true
    }

    override fun hashCode(): Int {
        return response?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SDKExecutePaymentResponse(response=$response)"
    }


}
