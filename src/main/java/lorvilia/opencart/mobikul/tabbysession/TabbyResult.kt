/*
 * Models the outcome of a Tabby session request as a closed set: a CheckoutSession on success, an
 * error message with an optional cause, or cancellation.
 */
package lorvilia.opencart.mobikul.tabbysession

import lorvilia.opencart.mobikul.tabby.model.CheckoutSession

sealed class TabbyResult {

  data class Success(val data: CheckoutSession) : TabbyResult()
  data class Error(val message: String, val error: Throwable?) : TabbyResult()

  object Cancelled : TabbyResult()
}
