/*
 * Runs the SDK's payment flows. Each public entry stores the language in SdkConfig, then hands a
 * suspend block to run. run checks the configuration, launches the block in ScopeHolder's main
 * context and turns thrown errors into PaymentResult.Failure. The blocks call use cases over a
 * fresh gateway, and status maps the gateway's status data to Success or Failure.
 */
package com.cybefen.sdk.views

import android.app.Activity
import app.model.MFError
import app.payment.client.PaymentError
import app.payment.client.ScopeHolder
import app.payment.client.SdkConfig
import app.usecase.ExecutePaymentUseCase
import app.usecase.GetPaymentStatusUseCase
import app.usecase.PaymentGateway
import com.cybefen.sdk.network.PaymentAPIs
import g.f.a.i.executepayment.ExecutePaymentRequest
import g.f.a.i.paymentstatus.PaymentStatusData
import g.f.a.i.paymentstatus.PaymentStatusQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import payment.network.RetrofitPaymentGateway
import retrofit2.HttpException
import java.io.IOException

/**
 * Executes a payment through the gateway and queries its status; every answer reaches the caller
 * on the main thread. A payment counts as done only when the gateway reports its invoice paid.
 */
object PaymentExecutor {

    /**
     * Builds a new gateway and Retrofit client for every use case call; nothing is cached between
     * calls.
     */
    fun gateway(): PaymentGateway = RetrofitPaymentGateway(PaymentAPIs.create())

    fun executePayment(
        activity: Activity,
        request: ExecutePaymentRequest,
        apiLang: String,
        callBack: (sessionId: String, result: PaymentResult<PaymentStatusData>) -> Unit
    ) {
        // Set first so that the gateway's calls carry this language.
        SdkConfig.apiLang = apiLang
        // An error thrown by the block reaches callBack with an empty session id.
        run({ callBack("", it) }) {
            val invoice = ExecutePaymentUseCase(gateway()).execute(request).response
            // A missing invoice or invoice id becomes an empty query key instead of skipping the
            // status query.
            val status = status(PaymentStatusQuery(invoice?.invoiceId?.toString() ?: ""))
            // The session id goes back only on success; a failure or a null sessionId gives an
            // empty string.
            if (status is PaymentResult.Success) callBack(request.sessionId ?: "", status) else callBack("", status)
        }
    }

    /** The status of an invoice or payment, as [PaymentResult.Success] only when it is paid. */
    fun getPaymentStatus(query: PaymentStatusQuery, apiLang: String, callBack: (PaymentResult<PaymentStatusData>) -> Unit) {
        SdkConfig.apiLang = apiLang
        run(callBack) { callBack(status(query)) }
    }

    private suspend fun status(query: PaymentStatusQuery): PaymentResult<PaymentStatusData> {
        val data = GetPaymentStatusUseCase(gateway()).execute(query).data
        // Exact, case-sensitive match. Any other status, or no data at all, falls through to
        // Failure.
        if (data?.invoiceStatus == "Paid") return PaymentResult.Success(data)
        // Message precedence is the last transaction's error, then the invoice status text, then
        // empty. For example, status "Failed" with no transactions gives the message "Failed".
        val message = data?.invoiceTransactions?.lastOrNull()?.error ?: data?.invoiceStatus ?: ""
        return PaymentResult.Failure(MFError(PaymentError.PAYMENT_TRANSACTION_FAILED_ERROR.code, message))
    }

    private fun run(fail: (PaymentResult.Failure) -> Unit, work: suspend () -> Unit) {
        // Checked before launching, so an empty base URL or API key is reported through fail
        // without any network call.
        val config = when {
            PaymentAPIs.baseUrl().isEmpty() -> PaymentError.CONFIG_BASE_URL_ERROR
            SdkConfig.apiKey.isEmpty() -> PaymentError.CONFIG_API_KEY_ERROR
            else -> null
        }
        val scopes = ScopeHolder()
        CoroutineScope(scopes.main).launch {
            // The configuration failure is still delivered inside the coroutine, so every callback
            // arrives in the same context.
            if (config != null) return@launch fail(failure(config))
            try {
                work()
            } catch (e: HttpException) {
                // Picks the PaymentError whose code equals the HTTP status, considering only codes
                // 400 and above. A 404 maps to an error only if one has code 404; otherwise the
                // result is UN_KNOWN_ERROR.
                fail(failure(PaymentError.values().firstOrNull { it.code == e.code() && it.code >= 400 } ?: PaymentError.UN_KNOWN_ERROR))
            } catch (e: IOException) {
                // Connection failures and timeouts from the suspend call arrive as IOException.
                fail(failure(PaymentError.INTERNET_CONNECTION_ERROR))
            } catch (e: Exception) {
                fail(failure(PaymentError.UN_KNOWN_ERROR))
            }
        }
    }

    /**
     * Uses the enum's own message, unlike status, which carries the gateway's text.
     */
    private fun failure(error: PaymentError) = PaymentResult.Failure(MFError(error.code, error.message))
}
