/*
 * Declares one suspend Retrofit call that posts a prebuilt body with an Authorization header and
 * decodes the answer as CheckoutSession.
 */
package lorvilia.opencart.mobikul.tabby.model

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The buy-now-pay-later provider's session API. */
interface Api {
    @POST("api/v2/checkout")
    suspend fun checkout(@Header("Authorization") auth: String, @Body body: RequestBody): CheckoutSession
}
