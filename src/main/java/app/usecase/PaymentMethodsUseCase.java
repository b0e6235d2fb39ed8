/*
 * Keeps the PaymentGateway given to its constructor in a final field and declares no methods.
 */
package app.usecase;

public final class PaymentMethodsUseCase {
    private final PaymentGateway paymentGateway;

    public PaymentMethodsUseCase(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }
}
