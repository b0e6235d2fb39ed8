/*
 * Opens a session through the gateway with no input and returns its response.
 */
package app.usecase

import app.model.InitiateSessionResponse

class InitiateSessionUseCase(private val mfSDKPaymentGateWay: PaymentGateway) {
    suspend fun execute(): InitiateSessionResponse {
        return mfSDKPaymentGateWay.initSession()
    }
}
