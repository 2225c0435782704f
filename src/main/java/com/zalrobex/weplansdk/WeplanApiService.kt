package com.zalrobex.weplansdk

import b7.x_2
import com.zalrobex.utils.interceptor.LoggerInterceptorProvider

class WeplanApiService: ItemHolder<x_2>() {

    /**
     * Created on the first read of item; later reads return the same instance.
     */
    private val lazyApi: x_2 by lazy {
        LoggerInterceptorProvider.create("WeplanApi", x_2::class.java)
    }

    override val item: x_2
        get() = lazyApi
}
