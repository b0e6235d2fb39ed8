package app.payment.client

/**
 * Single shared instance; an assignment is seen by every reader in the process.
 */
object SdkConfig {
    /** The same object, as Java callers name it (SdkConfig.instance). */
    @JvmField val instance: SdkConfig = this

    var apiKey: String = ""
    var apiLang: String = "en"
    var PAYMENT_SCREEN_TITLE: String = ""

    var pageSize = -1
    var pageCount = -1
    var enabled = true

    val tokenKey = "token"
    var CALL_BACK_URL = "https://payments.example/"
    var ERROR_URL = "https://paymentserror.example/"


}
