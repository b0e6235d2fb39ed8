/*
 * Carries the settings for a card-entry view: the session id and country code, four colours held
 * as strings, four integer sizes, and optional per-field hints and labels.
 */
package app.model

data class PaymentCardViewConfig(
    var sessionId: String,
    var countryCode: String,
    var inputColor: String,
    var labelColor: String,
    var errorColor: String,
    var borderColor: String,
    val cardHeight: Int,
    val fontSize: Int,
    val borderWidth: Int,
    val borderRadius: Int,
    var cardHolderNameHint: String?,
    var cardNumberHint: String?,
    var expiryDateHint: String?,
    var cvvHint: String?,
    var cardHolderNameLabel: String?,
    var cardNumberLabel: String?,
    var expiryDateLabel: String?,
    var cvvLabel: String?,
    val showLabels: Boolean
)
