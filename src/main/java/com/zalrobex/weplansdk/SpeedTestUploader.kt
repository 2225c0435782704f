/*
 * Fetches upload host links from a speed-test API for a given endpoint provider, region and file
 * count. The Retrofit service, its Gson converter and the credentials validator are created lazily
 * on first use, while the three interceptors are resolved at construction.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.UploadLinksResponse
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

internal class SpeedTestUploader(private val context: Context) : EndpointResolver {

    private val gson = GsonBuilder().create()
    private val converterFactoryLazy = lazy { GsonConverterFactory.create(gson) }
    /**
     * Each interceptor lookup creates its own interceptor provider.
     */
    private val chucker = context.createInterceptorProvider().getInterceptor(InterceptorProvider2.InterceptorType.Chucker).get()
    private val logger = context.createInterceptorProvider().getInterceptor(InterceptorProvider2.InterceptorType.Logger).get()
    private val userAgent = context.createInterceptorProvider().getInterceptor(InterceptorProvider2.InterceptorType.UserAgent).get()
    private val repositoryLazy = lazy {
        InfoProviderHolder.getProvider(context).getCredentialsValidator()
    }
    private val apiLazy = lazy {
        RetrofitBuilder(converterFactory())
            .addInterceptorIfNotNull(chucker)
            .addInterceptorIfNotNull(logger)
            .addInterceptorIfNotNull(userAgent)
            .service(UploadApi::class.java)
            .setBaseUrl("https://api-speedtest.example")
    }

    override fun resolveAsync(
        endpointProvider: String, region: String,
        filesNumber: Int,
        error: () -> Unit,
        callback: (HostLinksProvider) -> Unit
    ) {

        val api = uploadApi()
        // Without credentials the error callback runs at once and no request is made.
        val credentials = repository().getCredentials() ?: return error()


        // The token is derived for this app's package name and sent as a bearer Authorization
        // header.
        val call = api.uploadLinks(
            "Bearer ${credentials.getApiToken(context.packageName)}",
            endpointProvider,
            region,
            filesNumber
        )

        // A failed request or a null body both end in error; otherwise the body is cast to
        // HostLinksProvider and passed to callback.
        ApiRequest(call).requestAsync(
            error = { _, _ ->  error()},
            success = confirm@{
                if (it == null) {
                    error()
                    return@confirm
                }

                // The cast throws ClassCastException if the response type does not implement
                // HostLinksProvider.
                callback(it as HostLinksProvider)
            }
        ).start()
    }

    private fun converterFactory(): Converter.Factory {
        return converterFactoryLazy.value
    }

    private fun uploadApi(): UploadApi {
        return apiLazy.value
    }

    private fun repository(): CredentialsValidator {
        return repositoryLazy.value
    }

    interface UploadApi {

        /**
         * The query parameters carry the three resolveAsync arguments unchanged.
         */
        @GET("v1/uploadLinks")
        fun uploadLinks(
            @retrofit2.http.Header("Authorization") authorization: String,
            @Query("endpointProvider") endpointProvider: String,
            @Query("region") region: String,
            @Query("filesNumber") filesNumber: Int
        ): Call<UploadLinksResponse>
    }
}
