/*
 * Keeps the PaymentGateway passed to its constructor in a final field and declares no methods.
 */
package app.usecase;

public final class DirectPaymentUseCase {
    private final PaymentGateway paymentGateway;

    public DirectPaymentUseCase(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }
}
