/*
 * Declares the payment operations held by the use cases: initiating a payment for a currency
 * request, executing it, querying its status, starting a session and calling a callback URL. Each
 * method takes a coroutine continuation typed to its response and returns Object, and
 * RetrofitPaymentGateway supplies the network-backed implementation.
 */
package app.usecase;

import com.google.gson.JsonElement;

import app.model.InitiateSessionResponse;
import g.f.a.i.executepayment.ExecutePaymentRequest;
import g.f.a.i.executepayment.ExecutePaymentResponse;
import g.f.a.i.initiatepayment.CurrencyRequest;
import g.f.a.i.initiatepayment.InitiatePaymentResponse;
import g.f.a.i.paymentstatus.GetPaymentStatusResponse;
import g.f.a.i.paymentstatus.PaymentStatusQuery;

import kotlin.coroutines.Continuation;

public interface PaymentGateway {
    Object callCallbackURL(String str, Continuation<? super JsonElement> continuation);

    Object executePayment(ExecutePaymentRequest executePaymentRequest, Continuation<? super ExecutePaymentResponse> continuation);

    Object getPaymentStatus(PaymentStatusQuery paymentStatusQuery, Continuation<? super GetPaymentStatusResponse> continuation);

    Object initSession(Continuation<? super InitiateSessionResponse> continuation);

    Object initiatePayment(CurrencyRequest currencyRequest, Continuation<? super InitiatePaymentResponse> continuation);
}
