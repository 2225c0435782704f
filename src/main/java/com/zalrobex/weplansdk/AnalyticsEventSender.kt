/*
 * Sends an AnalyticsRequest as a JSON POST to the mp/collect endpoint and returns the pending call
 * wrapped in an AsyncCallExecutor. map is the only entry point. The Gson converter and the
 * Retrofit-backed AnalyticsApi are built lazily on the first map call, so no network objects exist
 * before a request is mapped.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.analytics.datasource.remote.AnalyticsRequestSerializer
import com.zalrobex.utils.interceptor.LoggerInterceptorProvider
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.Interceptor

class AnalyticsEventSender(): ResponseMapper {

    companion object {
        private const val ANALYTICS_BASE_URL = "https://www.google-analytics.com/"
    }

    /**
     * The custom serializer controls how an AnalyticsRequest is written as the JSON request body.
     */
    private val gson =
        GsonBuilder()
            .registerTypeAdapter(AnalyticsRequest::class.java, AnalyticsRequestSerializer())
            .create()

    /**
     * Lazy, so the Gson instance with the custom serializer is wrapped only when analyticsApi is
     * first built.
     */
    private val converterFactory: Converter.Factory by lazy {
        GsonConverterFactory.create(gson)
    }

    /**
     * Built once and reused for every later request; the builder is given the logger interceptor
     * tagged "WeplanAnalytics".
     */
    private val analyticsApi: AnalyticsApi by lazy {
        RetrofitBuilder(converterFactory)
            .addInterceptorIfNotNull(
                LoggerInterceptorProvider.create(
                    "WeplanAnalytics",
                    Interceptor::class.java
                )
            )
            .service(AnalyticsApi::class.java)
            .setBaseUrl(ANALYTICS_BASE_URL)
    }

    /**
     * The call is only created here and not executed; running it is left to AsyncCallExecutor. The
     * request supplies the body, and its applicationId and value become the two query parameters.
     */
    override fun map(analyticsRequest: AnalyticsRequest): ResultCallbackProvider {
        return AsyncCallExecutor(
            analyticsApi.collect(analyticsRequest, analyticsRequest.applicationId, analyticsRequest.value)
        )
    }

    /**
     * firebase_app_id is marked encoded, so Retrofit inserts it as given without percent-encoding,
     * while api_secret is encoded normally; the response is left untyped as Any.
     */
    interface AnalyticsApi {
        @POST("mp/collect")
        fun collect(
            @Body events: AnalyticsRequest,
            @Query(value = "firebase_app_id", encoded = true) appId: String,
            @Query("api_secret") secret: String
        ): Call<Any>
    }
}
