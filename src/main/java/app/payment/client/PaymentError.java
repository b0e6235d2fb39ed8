/*
 * Lists the payment errors, each with a numeric code and a message string. Codes 400, 401, 404 and
 * 500 match the HTTP status codes their names refer to, and the lower codes are numbered from 100
 * up. A code does not name one constant on its own, so callers that must tell errors apart should
 * compare the constants themselves.
 */
package app.payment.client;

public enum PaymentError {
    INTERNET_CONNECTION_ERROR(100, "Internet connection error"),
    CONFIG_BASE_URL_ERROR(101, "The base URL is empty"),
    CONFIG_API_KEY_ERROR(102, "The API token key is empty"),
    /**
     * Five card-validation constants, from here through INVALID_CARD_HOLDER_NAME_ERROR, share code
     * 103 and differ only in their message.
     */
    INVALID_CARD_NUMBER_ERROR(103, "Invalid card number"),
    INVALID_CARD_EXPIRY_MONTH_ERROR(103, "Invalid expiry month"),
    INVALID_CARD_EXPIRY_YEAR_ERROR(103, "Invalid expiry year"),
    INVALID_CARD_SECURITY_CODE_ERROR(103, "Invalid security code"),
    INVALID_CARD_HOLDER_NAME_ERROR(103, "Invalid card holder name"),
    INCORRECT_PAYMENT_METHOD_ERROR(104, "Your are using incorrect payment method"),
    DIRECT_PAYMENT_NOT_FOUND_ERROR(105, "Your account don't have direct payment"),
    PAYMENT_CANCELLED_ERROR(106, "User clicked back button"),
    /**
     * This constant, EMBEDDED_PAYMENT_ERROR and BAD_REQUEST_ERROR have an empty message string.
     */
    PAYMENT_TRANSACTION_FAILED_ERROR(107, ""),
    EMBEDDED_PAYMENT_ERROR(108, ""),
    UN_KNOWN_ERROR(110, "Unknown error"),
    EXECUTE_PAYMENT_WITHOUT_PAYMENT_METHOD_ID_ERROR(111, "You can't call executePayment without paymentMethodId"),
    EMBEDDED_PAYMENT_WITH_PAYMENT_METHOD_ID_ERROR(112, "You can't pass paymentMethodId while using embedded payment"),
    BAD_REQUEST_ERROR(400, ""),
    UN_AUTHORIZED_ERROR(401, "The authorization token is incorrect or expired, or may be you are using test token with live environment or vise-versa"),
    NOT_FOUND_ERROR(404, "Not found"),
    SERVER_ERROR(500, "An error has been occurred, please contact CybeFen at tech@cybefen.com");


    private final int code;
    private final String message;

    PaymentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }

}
