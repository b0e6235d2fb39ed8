/*
 * Holds the result of a direct payment call as Gson reads it from JSON, each property under the
 * key in its @SerializedName. All properties are nullable, so a key missing from the JSON leaves
 * that property at its default. Equality, hashing and toString are written out by hand over the
 * same seven properties.
 */
package g.f.a.i.directpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DirectPaymentResponse(
        @Expose
        @SerializedName("Status")
        var status: String? = null,

        @Expose
        @SerializedName("ErrorMessage")
        var errorMessage: String? = "",

        @Expose
        @SerializedName("PaymentId")
        var paymentId: String? = null,

        @Expose
        @SerializedName("Token")
        var token: String? = null,

        @Expose
        @SerializedName("RecurringId")
        var recurringId: String? = null,

        @Expose
        @SerializedName("CardInfo")
        var cardInfo: CardInfo? = null,

        @SerializedName("PaymentURL")
        @Expose
        var paymentURL: String? = null

) {

    /**
     * Two responses are equal only when all seven properties match. cardInfo is compared through
     * CardInfo's own equals, and a null matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DirectPaymentResponse) return false

        if (status != other.status) return false
        if (errorMessage != other.errorMessage) return false
        if (paymentId != other.paymentId) return false
        if (token != other.token) return false
        if (recurringId != other.recurringId) return false
        if (cardInfo != other.cardInfo) return false
        if (paymentURL != other.paymentURL) return false

        return true
    }

    /**
     * Folds each property's hash into a running total by multiplying by 31 and adding, with null
     * counting as 0, so equal responses get equal hashes. With only status set, the result is
     * status.hashCode() multiplied by 31 six times, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (paymentId?.hashCode() ?: 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (recurringId?.hashCode() ?: 0)
        result = 31 * result + (cardInfo?.hashCode() ?: 0)
        result = 31 * result + (paymentURL?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DirectPaymentResponse(status=$status, errorMessage=$errorMessage, paymentId=$paymentId, token=$token, recurringId=$recurringId, cardInfo=$cardInfo, paymentURL=$paymentURL)"
    }

}
