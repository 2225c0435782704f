package com.zalrobex.weplansdk

import okhttp3.Interceptor
import com.zalrobex.utils.interceptor.LoggerInterceptorProvider

class WeplanApiService: ItemHolder<Interceptor>() {

    /**
     * Created on the first read of item; later reads return the same instance.
     */
    private val lazyApi: Interceptor by lazy {
        LoggerInterceptorProvider.create("WeplanApi", Interceptor::class.java)
    }

    override fun getItem(): Interceptor = lazyApi
}
