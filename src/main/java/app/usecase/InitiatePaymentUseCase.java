package app.usecase;

public final class InitiatePaymentUseCase {
    private final PaymentGateway paymentGateway;

    /**
     * Depends only on the gateway supplied at construction.
     */
    public InitiatePaymentUseCase(PaymentGateway mfSDKPaymentGateWay) {
        this.paymentGateway = mfSDKPaymentGateWay;
    }
}
