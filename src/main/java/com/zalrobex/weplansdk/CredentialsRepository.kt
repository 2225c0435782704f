/*
 * Sends a client's id and secret, with the OS name and the host app's package, as a JSON POST and
 * reports the outcome through two callbacks. At construction it fetches the logger, user-agent and
 * Chucker interceptors from a provider and adds each one that is non-null to a Gson-backed
 * Retrofit service. schedule enqueues the call, and CredentialsCallback passes
 * response.isSuccessful to onSuccess, or calls onError when the request fails.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import okhttp3.Interceptor

class CredentialsRepository(private val context: Context) : StatsScheduler {

    private val interceptorProvider: InterceptorProvider = context.createInterceptorProvider()

    /**
     * Each interceptor is looked up once, when the repository is built, and later changes in the
     * provider are not seen.
     */
    private val loggerClient =
        interceptorProvider.getInterceptor(InterceptorProvider2.InterceptorType.Logger).get() as Interceptor?

    private val userAgentClient =
        interceptorProvider.getInterceptor(InterceptorProvider2.InterceptorType.UserAgent).get() as Interceptor?

    private val chuckerClient =
        interceptorProvider.getInterceptor(InterceptorProvider2.InterceptorType.Chucker).get() as Interceptor?

    private val api: CredentialsService =
        RetrofitBuilder(GsonConverterFactory.create(GsonBuilder().create()))
            .addInterceptorIfNotNull(loggerClient)
            .addInterceptorIfNotNull(userAgentClient)
            .addInterceptorIfNotNull(chuckerClient)
            .service(CredentialsService::class.java)
            .create("https://api.backend.example/")

    /**
     * Enqueues rather than executes, so this returns at once; a non-2xx reply still reaches
     * onSuccess, with false, and only a failed request reaches onError.
     */
    override fun schedule(clientCredentials: ClientCredentials, onSuccess: (Boolean) -> Unit, onError: () -> Unit) {
        api.postCredentials(
            CredentialsBody(
                clientCredentials.getClientId(),
                clientCredentials.getClientSecret(),
                "android",
                context.packageName
            )
        ).enqueue(CredentialsCallback(onSuccess, onError))
    }

    interface CredentialsService {

        @POST("v4/credentials")
        fun postCredentials(@Body body: CredentialsBody): Call<Any>

    }

    class CredentialsBody(
        @SerializedName("id") @Expose private val id: String,
        @SerializedName("secret") @Expose private val secret: String,
        @SerializedName("os") @Expose private val os: String,
        @SerializedName("package") @Expose private val appPackage: String
    )


}
