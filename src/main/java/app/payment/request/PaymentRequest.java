package app.payment.request;

/**
 * Each field of the payment is passed in through its own String setter; the parameter names do not
 * always match the field being set.
 */
public class PaymentRequest {

    public void setNotificationOption(String perSingleValue) {
    }

    public void setCustomerName(String name) {
    }

    public void setCustomerReference(String s) {
    }

    public void setCustomerEmail(String emailAddress) {
    }

    public void setMobileCountryCode(String normalCode) {
    }

    public void setErrorUrl(String cybeFenDomain) {
    }

    public void setDisplayCurrencyIso(String currencyIso) {
    }

    public void setCallBackUrl(String cybeFenDomain) {
    }

    public void setExpiryDate(String date) {
    }

    public void setUserDefinedField(String name) {
    }

    public void setLanguage(String languageCode) {
    }

    public void setCustomerCivilId(String id) {
    }

    public void setCustomerMobile(String s) {
    }
}
