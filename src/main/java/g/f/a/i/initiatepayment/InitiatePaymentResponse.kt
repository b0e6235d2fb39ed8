/*
 * Adds the payment methods found under the JSON key "Data" to what MessageInfo holds. Only data
 * takes part in equals and hashCode, so instances that differ only in inherited fields compare
 * equal.
 */
package g.f.a.i.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import g.f.a.i.base.MessageInfo

class InitiatePaymentResponse : MessageInfo() {

    @SerializedName("Data")
    @Expose
    var data: PaymentMethodsResponse? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiatePaymentResponse) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SDKInitiatePaymentResponse(response=$data)"
    }
}
