package com.zalrobex.weplansdk

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds the Retrofit service of each SDK HTTP client: the given converter, the interceptors that
 * are present, then the base URL. A base URL can be replaced on this machine by the system property
 * "base.url.<host>" (e.g. base.url.api-speedtest.example=http://127.0.0.1:8080/), which points the
 * client at a local stand-in. The property is read again at each request, so a stand-in started after
 * the client was built still gets its requests.
 */
class RetrofitBuilder(private val converterFactory: Converter.Factory) {

    private val clientBuilder = OkHttpClient.Builder()

    fun addInterceptorIfNotNull(interceptor: Interceptor?): RetrofitBuilder {
        interceptor?.let { clientBuilder.addInterceptor(it) }
        return this
    }

    fun <T> service(service: Class<T>): ServiceBuilder<T> = ServiceBuilder(service)

    fun <T> withService(service: Class<T>): ServiceBuilder<T> = service(service)

    inner class ServiceBuilder<T>(private val service: Class<T>) {

        fun create(baseUrl: String): T {
            return Retrofit.Builder()
                .baseUrl(overriddenBaseUrl(baseUrl))
                .addConverterFactory(converterFactory)
                .client(clientBuilder.build().newBuilder().addInterceptor(standInOf(baseUrl)).build())
                .build()
                .create(service)
        }

        fun setBaseUrl(baseUrl: String): T = create(baseUrl)
    }

    private fun standInOf(baseUrl: String) = Interceptor { chain ->
        val standIn = System.getProperty("base.url.${hostOf(baseUrl)}")?.toHttpUrlOrNull()
        val request = chain.request()
        chain.proceed(
            standIn?.let {
                request.newBuilder().url(request.url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build()).build()
            } ?: request
        )
    }

    private fun hostOf(baseUrl: String) = baseUrl.substringAfter("://").substringBefore('/').substringBefore(':')

    private fun overriddenBaseUrl(baseUrl: String) = System.getProperty("base.url.${hostOf(baseUrl)}") ?: baseUrl
}
