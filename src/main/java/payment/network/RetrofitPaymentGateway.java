/*
 * Implements PaymentGateway by forwarding each call to the injected PaymentAPIs. The caller's
 * continuation is passed straight through, and each method returns whatever the PaymentAPIs call
 * returns. Every call except callCallbackURL reads the language and API key from
 * SdkConfig.instance at call time, so a changed config takes effect on the next request.
 */
package payment.network;

import com.google.gson.JsonElement;
import com.cybefen.sdk.network.PaymentAPIs;

import app.payment.client.SdkConfig;
import app.model.InitiateSessionResponse;
import g.f.a.i.executepayment.ExecutePaymentRequest;
import g.f.a.i.executepayment.ExecutePaymentResponse;
import g.f.a.i.initiatepayment.CurrencyRequest;
import g.f.a.i.initiatepayment.InitiatePaymentResponse;
import g.f.a.i.paymentstatus.GetPaymentStatusResponse;
import g.f.a.i.paymentstatus.PaymentStatusQuery;
import app.usecase.PaymentGateway;

import kotlin.coroutines.Continuation;

public final class RetrofitPaymentGateway implements PaymentGateway {
    private final PaymentAPIs paymentApis;

    public RetrofitPaymentGateway(PaymentAPIs paymentAPIs) {
        this.paymentApis = paymentAPIs;
    }

    @Override
    public Object executePayment(ExecutePaymentRequest executePaymentRequest, Continuation<? super ExecutePaymentResponse> continuation) {
        SdkConfig sdkConfig = SdkConfig.instance;
        // The literal application/json is passed between the language and the key, and the same
        // order is used by initiatePayment and getPaymentStatus.
        return this.paymentApis.executePayment(sdkConfig.getApiLang(), "application/json", sdkConfig.getApiKey(), executePaymentRequest, continuation);
    }

    @Override
    public Object initiatePayment(CurrencyRequest currencyRequest, Continuation<? super InitiatePaymentResponse> continuation) {
        SdkConfig sdkConfig = SdkConfig.instance;
        return this.paymentApis.initiatePayment(sdkConfig.getApiLang(), "application/json", sdkConfig.getApiKey(), currencyRequest, continuation);
    }

    @Override
    public Object callCallbackURL(String str, Continuation<? super JsonElement> continuation) {
        // Only the URL string is forwarded; unlike the other calls, no language or API key is
        // passed.
        return this.paymentApis.callCallbackURL(str, continuation);
    }

    @Override
    public Object initSession(Continuation<? super InitiateSessionResponse> continuation) {
        SdkConfig sdkConfig = SdkConfig.instance;
        // The argument order here is language then key, with no media type string and no request
        // object, which differs from the other three configured calls.
        return this.paymentApis.initSession(sdkConfig.getApiLang(), sdkConfig.getApiKey(), continuation);
    }

    @Override
    public Object getPaymentStatus(PaymentStatusQuery paymentStatusQuery, Continuation<? super GetPaymentStatusResponse> continuation) {
        SdkConfig sdkConfig = SdkConfig.instance;
        return this.paymentApis.getPaymentStatus(sdkConfig.getApiLang(), "application/json", sdkConfig.getApiKey(), paymentStatusQuery, continuation);
    }
}
