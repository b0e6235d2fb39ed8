/*
 * Receives calls from the card page's JavaScript and forwards them into the payment flow.
 * submitPayment must set all four lateinit properties before the page calls in, or access throws.
 * WebView runs these methods on a background thread.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import app.payment.client.PaymentError
import app.model.MFError
import g.f.a.i.executepayment.ExecutePaymentRequest
import g.f.a.i.paymentstatus.PaymentStatusData
import com.cybefen.sdk.views.PaymentExecutor
import com.cybefen.sdk.views.PaymentResult

internal class PaymentBridge(context: Context) {

    lateinit var activity: Activity
    lateinit var request: ExecutePaymentRequest
    lateinit var apiLang: String

    lateinit var callBack: (sessionId: String, result: PaymentResult<PaymentStatusData>) -> Unit

    @JavascriptInterface
    fun callExecutePayment(sessionId: String) {
        // The page supplies the session id, written into the shared request before execution.
        request.sessionId = sessionId
        PaymentExecutor.executePayment(activity, request, apiLang, callBack)
    }

    @JavascriptInterface
    fun returnPaymentFailed(error: String) {
        callBack.invoke("", PaymentResult.Failure(MFError(PaymentError.EMBEDDED_PAYMENT_ERROR.code, error)))
    }

}
