/*
 * Extension that builds a new InterceptorProvider from this Context on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.createInterceptorProvider(): InterceptorProvider = InterceptorProvider(this)
