/*
 * Forwards a callback URL string to the gateway's callCallbackURL and returns its result, passing
 * the caller's continuation through unchanged.
 */
package app.usecase;

import com.google.gson.JsonElement;

import kotlin.coroutines.Continuation;

public final class CallbackUseCase {
    private final PaymentGateway gateway;

    public CallbackUseCase(PaymentGateway paymentGateway) {
        this.gateway = paymentGateway;
    }

    public final Object fetchCallback(String str, Continuation<? super JsonElement> continuation) {
        return gateway.callCallbackURL(str, continuation);
    }
}
