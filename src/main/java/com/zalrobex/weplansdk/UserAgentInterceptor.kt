/*
 * OkHttp interceptor that stamps every outgoing request with the SDK version as its User-Agent,
 * and also serves itself as the held item.
 */
package com.zalrobex.weplansdk

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val context: Context
) : ItemHolder<Interceptor>(), Interceptor {

    companion object {
        private const val USER_AGENT_HEADER = "User-Agent"
    }

    /**
     * Resolved lazily on the first intercepted request, so the provider lookup only runs then.
     */
    private val userAgentProvider: UserAgentSource by lazy {
        InfoProviderHolder.getProvider(context).getUserAgentSource()
    }

    override fun getItem(): Interceptor = this

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request
            .newBuilder()
            .method(request.method, request.body)

        // header() replaces any earlier User-Agent value instead of adding a second header.
        builder.header(USER_AGENT_HEADER, userAgentProvider.getSdkVersion())

        return chain.proceed(builder.build())
    }
}
