/*
 * Supplies an OkHttp interceptor, wrapped in an ItemHolder, for each InterceptorType value.
 */
package com.zalrobex.weplansdk;

public interface InterceptorProvider2 {

    enum InterceptorType {
        Logger,
        UserAgent,
        Chucker
    }

    ItemHolder<okhttp3.Interceptor> getInterceptor(InterceptorType interceptorType);
}
