package lorvilia.opencart.mobikul.tabby.model

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The provider's API and checkout page; the system property "tabby.url" points both at another server. */
object NetworkService {
    private val url: String? get() = System.getProperty("tabby.url")

    fun checkoutPage(): String = url?.let { "$it/checkout/" } ?: "https://checkout.tabby.ai/"

    fun retrofitService(): Api = Retrofit.Builder().baseUrl(url?.let { "$it/" } ?: "https://api.tabby.ai/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)
}
