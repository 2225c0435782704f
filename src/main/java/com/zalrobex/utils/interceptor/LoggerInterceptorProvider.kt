package com.zalrobex.utils.interceptor

/**
 * Interceptor provider; no interceptor is available, so creation always yields null.
 */
object LoggerInterceptorProvider {
    /**
     * Always returns null, whatever the tag or type, so callers must handle null.
     */
    fun <T> create(tag:String, interceptorType: Class<T>):T? {
        return null
    }
}
