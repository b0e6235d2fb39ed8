/*
 * Passes a currency request to the gateway to start a payment and returns the gateway's response
 * unchanged.
 */
package app.usecase

import g.f.a.i.initiatepayment.CurrencyRequest
import g.f.a.i.initiatepayment.InitiatePaymentResponse

class InitiatePaymentUseCase(private val mfSDKPaymentGateWay: PaymentGateway) {
    suspend fun execute(request: CurrencyRequest): InitiatePaymentResponse {
        return mfSDKPaymentGateWay.initiatePayment(request)
    }
}
