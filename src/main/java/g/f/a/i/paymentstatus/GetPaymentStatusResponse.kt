/*
 * Adds the status details under the JSON key "Data" to the inherited MessageInfo fields. Equality
 * and hashing depend on data alone, and toString prints it under the label
 * SDKGetPaymentStatusResponse.
 */
package g.f.a.i.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import g.f.a.i.base.MessageInfo

class GetPaymentStatusResponse : MessageInfo() {

    @SerializedName("Data")
    @Expose
    var data: PaymentStatusData? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetPaymentStatusResponse) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SDKGetPaymentStatusResponse(response=$data)"
    }


}
