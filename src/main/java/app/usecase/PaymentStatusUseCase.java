/*
 * Stores the PaymentGateway passed at construction in a final field and declares no methods.
 */
package app.usecase;

public final class PaymentStatusUseCase {
    private final PaymentGateway paymentGateway;

    public PaymentStatusUseCase(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }
}
