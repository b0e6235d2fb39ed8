/*
 * Status result carrying a payment id, a transaction status and an error string, each mapped by
 * Gson from its JSON key and readable through a getter. Only the setters for those three fields
 * write state; the setters for amounts, currency, ids and dates have no backing field.
 */
package g.f.a.i.paymentstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentStatusResponse {

    @SerializedName("PaymentId")
    @Expose
    private String paymentId;
    @SerializedName("TransactionStatus")
    @Expose
    private String transactionStatus;
    @SerializedName("Error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }

    public String getPaymentId() {
        return paymentId;
    }

    /**
     * Returns the raw string from the response; no status value is checked or converted here.
     */
    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setPaidCurrencyValue(String paidCurrencyValue) {
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setCustomerServiceCharge(String customerServiceCharge) {
    }

    public void setPaidCurrency(String paidCurrency) {
    }

    public void setTransactionId(String transactionId) {
    }

    public void setTransationValue(String transationValue) {

    }

    public void setPaymentGateway(String paymentGateway) {
    }

    public void setReferenceId(String referenceId) {
    }

    public void setTransactionDate(String transactionDate) {

    }

    public void setCurrency(String currency) {
    }

    /**
     * Both Gson and this setter write the field, and getError returns whichever write happened
     * last.
     */
    public void setError(String error) {
        this.error = error;
    }

    public void setDueValue(String dueValue) {
    }

    public void setAuthorizationId(String authorizationId) {
    }

    public void setTrackId(String trackId) {
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
