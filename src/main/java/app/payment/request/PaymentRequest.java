/*
 * Declares one String setter for each payment field: customer identity and contact details, the
 * callback and error URLs, the display currency, the language, the expiry date, the notification
 * option and a user-defined field. Every setter returns void and has an empty body in this class.
 */
package app.payment.request;

/**
 * Each field of the payment is passed in through its own String setter.
 */
public class PaymentRequest {

    /**
     * Like every setter below, this takes its value as a plain String and has no checks on its
     * format.
     */
    public void setNotificationOption(String notificationOption) {
    }

    public void setCustomerName(String name) {
    }

    public void setCustomerReference(String customerReference) {
    }

    public void setCustomerEmail(String emailAddress) {
    }

    public void setMobileCountryCode(String mobileCountryCode) {
    }

    public void setErrorUrl(String errorUrl) {
    }

    public void setDisplayCurrencyIso(String currencyIso) {
    }

    public void setCallBackUrl(String callBackUrl) {
    }

    public void setExpiryDate(String date) {
    }

    public void setUserDefinedField(String userDefinedField) {
    }

    public void setLanguage(String languageCode) {
    }

    public void setCustomerCivilId(String id) {
    }

    public void setCustomerMobile(String customerMobile) {
    }
}
