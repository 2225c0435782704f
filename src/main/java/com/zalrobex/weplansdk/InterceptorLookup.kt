package com.zalrobex.weplansdk

import okhttp3.Interceptor

/**
 * The lookup form the Wi-Fi provider updater uses: get(type) for the type's holder, then the
 * holder's interceptor.
 */
typealias InterceptorType = InterceptorProvider2.InterceptorType

fun InterceptorProvider2.get(interceptorType: InterceptorType): ItemHolder<Interceptor> = getInterceptor(interceptorType)

fun ItemHolder<Interceptor>.getInterceptor(): Interceptor? = get()
