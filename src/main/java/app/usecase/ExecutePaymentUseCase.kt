/*
 * Prepares a payment request and sends it to the gateway: both redirect URLs are first settled
 * against the shared SdkConfig values, so a URL given in one call is reused by later calls that
 * omit it.
 */
package app.usecase

import g.f.a.i.executepayment.ExecutePaymentRequest
import g.f.a.i.executepayment.ExecutePaymentResponse
import app.payment.client.SdkConfig

class ExecutePaymentUseCase(private val mfSDKPaymentGateWay: PaymentGateway) {
    suspend fun execute(request: ExecutePaymentRequest): ExecutePaymentResponse {

        // A missing or empty URL falls back to the stored default; a given one becomes the new default.
        if (request.callBackUrl != null) {
            if (request.callBackUrl!!.isEmpty())
                request.callBackUrl = SdkConfig.CALL_BACK_URL
            else
                SdkConfig.CALL_BACK_URL = request.callBackUrl!!
        } else {
            request.callBackUrl = SdkConfig.CALL_BACK_URL
        }

        // The error URL follows the same rule: for example, "" becomes SdkConfig.ERROR_URL, while
        // a non-empty value replaces it.
        if (request.errorUrl != null) {
            if (request.errorUrl!!.isEmpty())
                request.errorUrl = SdkConfig.ERROR_URL
            else
                SdkConfig.ERROR_URL = request.errorUrl!!
        } else {
            request.errorUrl = SdkConfig.ERROR_URL
        }

        return mfSDKPaymentGateWay.executePayment(request)
    }
}
