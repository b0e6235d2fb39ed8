package com.cybefen.sdk.views

import app.model.MFError

/** The outcome the SDK hands to the app: the gateway's answer, or an error with code and message. */
sealed class PaymentResult<out T> {
    class Success<out T>(val response: T) : PaymentResult<T>()
    class Failure(val error: MFError) : PaymentResult<Nothing>()
}
