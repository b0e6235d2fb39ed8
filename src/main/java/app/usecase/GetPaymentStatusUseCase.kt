/*
 * Asks the gateway for a payment's status with the given query and returns its response unchanged.
 */
package app.usecase

import g.f.a.i.paymentstatus.GetPaymentStatusResponse
import g.f.a.i.paymentstatus.PaymentStatusQuery

class GetPaymentStatusUseCase(private val mfSDKPaymentGateWay: PaymentGateway) {
    suspend fun execute(query: PaymentStatusQuery): GetPaymentStatusResponse {
        return mfSDKPaymentGateWay.getPaymentStatus(query)
    }
}
