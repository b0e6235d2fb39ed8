/*
 * Request object passed to PaymentGateway.executePayment, with Gson names mapping each field to
 * its JSON key. The constructor stores the method id, the callback and error URLs, and the invoice
 * item and supplier lists. The session id is filled in afterwards through setSessionId. Getters
 * cover the URLs, the method id and the session id; the customer, language and display setters
 * declare no backing field.
 */
package g.f.a.i.executepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExecutePaymentRequest {

    @SerializedName("PaymentMethodId")
    @Expose
    private Integer paymentMethodId;
    @SerializedName("CallBackUrl")
    @Expose
    private String callBackUrl;
    @SerializedName("ErrorUrl")
    @Expose
    private String errorUrl;
    @SerializedName("InvoiceItems")
    @Expose
    private List<Object> invoiceItems;
    @SerializedName("Suppliers")
    @Expose
    private List<Object> suppliers;
    /**
     * The constructor never assigns this field, so it stays null until setSessionId runs; a caller
     * that needs a session must set it before passing the request on.
     */
    @SerializedName("SessionId")
    @Expose
    private String sessionId;

    // Only the payment method, URLs, invoice items and suppliers are kept; the other arguments are ignored
    public ExecutePaymentRequest(Integer paymentMethodId,
                                 String currencyIso,
                                 String customerServiceCharge,
                                 String customerServiceCharge1,
                                 String customerName,
                                 String mobileCountryCode,
                                 Double invoiceValue,
                                 String callBackUrl,
                                 String errorUrl,
                                 String expiryDate,
                                 String customerMobile,
                                 String language,
                                 String customerEmail,
                                 AddressInfo addressInfo,
                                 String customerReference,
                                 List<Object> invoiceItems,
                                 List<Object> suppliers) {
        super();
        this.paymentMethodId = paymentMethodId;
        this.callBackUrl = callBackUrl;
        this.errorUrl = errorUrl;
        // The lists are stored by reference and not copied, so later changes the caller makes to
        // them show up in this request.
        this.invoiceItems = invoiceItems;
        this.suppliers = suppliers;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    /**
     * Overwrites the URL given to the constructor; getCallBackUrl returns whichever value was set
     * last.
     */
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    /**
     * There is no matching setter, so the method id stays fixed at construction.
     */
    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setUserDefinedField(String userDefinedField) {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSourceInfo(String sourceInfo) {
    }

    public void setCustomerMobile(String customerMobile) {
    }

    public void setDisplayCurrencyIso(String displayCurrencyIso) {
    }

    public void setCustomerEmail(String customerEmail) {
    }

    public void setMobileCountryCode(String mobileCountryCode) {
    }

    public void setCustomerCivilId(String customerCivilId) {
    }

    public void setExpiryDate(String expiryDate) {
    }

    public void setLanguage(String language) {
    }

    public void setCustomerReference(String customerReference) {
    }

    public void setCustomerName(String customerName) {
    }

}
