/*
 * An item holder whose getItem always returns null, so it never supplies an Interceptor.
 */
package com.zalrobex.weplansdk

import android.content.Context
import okhttp3.Interceptor

class ContextBasedRepository(private val context: Context) : ItemHolder<Interceptor>() {

    override fun getItem(): Interceptor? = null
}
