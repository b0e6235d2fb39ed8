/*
 * Declares the gateway's HTTP endpoints for Retrofit and builds the client that calls them. The
 * base URL comes from a system property and defaults to the live environment. create normalises it
 * to end in one slash so the relative v2/ paths resolve beneath it. Calls are suspend functions
 * whose bodies and replies are converted by Gson.
 */
package com.cybefen.sdk.network

import app.model.InitiateSessionResponse
import app.payment.client.Environment
import com.google.gson.JsonElement
import g.f.a.i.executepayment.ExecutePaymentRequest
import g.f.a.i.executepayment.ExecutePaymentResponse
import g.f.a.i.initiatepayment.CurrencyRequest
import g.f.a.i.initiatepayment.InitiatePaymentResponse
import g.f.a.i.paymentstatus.GetPaymentStatusResponse
import g.f.a.i.paymentstatus.PaymentStatusQuery
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The payment gateway's calls, on Environment's base URL. RetrofitPaymentGateway adds the
 * language and API key from SdkConfig to each call but callCallbackURL.
 */
interface PaymentAPIs {
    @POST("v2/ExecutePayment")
    suspend fun executePayment(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Body request: ExecutePaymentRequest
    ): ExecutePaymentResponse

    @POST("v2/InitiatePayment")
    suspend fun initiatePayment(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Body request: CurrencyRequest
    ): InitiatePaymentResponse

    /**
     * Has no relative path: the full URL passed in is requested as given, replacing the base URL,
     * and the reply is kept as raw JSON.
     */
    @GET
    suspend fun callCallbackURL(@Url url: String): JsonElement

    /**
     * Sends no body and no Content-Type header, unlike the other POST calls.
     */
    @POST("v2/InitiateSession")
    suspend fun initSession(
        @Header("Accept-Language") lang: String,
        @Header("Authorization") apiKey: String
    ): InitiateSessionResponse

    @POST("v2/GetPaymentStatus")
    suspend fun getPaymentStatus(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Body query: PaymentStatusQuery
    ): GetPaymentStatusResponse

    companion object {
        /** The system property that points the SDK at another gateway (default: the live one). */
        const val URL_PROPERTY = "payment.url"

        /**
         * Read on each call. A property set to an empty value is returned as empty; the default
         * applies only when the property is absent.
         */
        fun baseUrl(): String = System.getProperty(URL_PROPERTY, Environment.LIVE.baseUrl)

        fun create(): PaymentAPIs = Retrofit.Builder().baseUrl(baseUrl().trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(PaymentAPIs::class.java)
    }
}
