/*
 * Maps each interceptor type to a holder that is built lazily on first request and then reused by
 * this provider.
 */
package com.zalrobex.weplansdk

import android.content.Context
import okhttp3.Interceptor

class InterceptorProvider(context: Context): InterceptorProvider2 {

    private val chuckerInterceptor by lazy { ContextBasedRepository(context) }
    private val loggerInterceptor by lazy { WeplanApiService() }
    private val userAgentInterceptor by lazy { UserAgentInterceptor(context) }

    /**
     * Chucker maps to a ContextBasedRepository, Logger to a WeplanApiService and UserAgent to a
     * UserAgentInterceptor.
     */
    override fun getInterceptor(interceptorType: InterceptorProvider2.InterceptorType): ItemHolder<Interceptor> {
        return when (interceptorType) {
            InterceptorProvider2.InterceptorType.Chucker -> chuckerInterceptor
            InterceptorProvider2.InterceptorType.Logger -> loggerInterceptor
            InterceptorProvider2.InterceptorType.UserAgent -> userAgentInterceptor
        }
    }
}
