/*
 * Wraps a Context so callers can resolve string resource ids without holding one.
 */
package com.zalrobex.speedtest.data.data

import android.content.Context
import androidx.annotation.StringRes

class ResourcesProvider(private val context: Context) {
    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }
}
