package com.zalrobex.weplansdk

import android.content.Context

/**
 * Keeps the latest SDK snapshot report as one string in the SDK's preferences (the file
 * AppUserIdStore also uses). ContextStringStore is its stateless implementation.
 */
interface SnapshotListener2 {

    /**
     * Returns an empty string when no report has been stored.
     */
    fun getString(context: Context): String =
        context.getSharedPreferences("WeplanSdkPreferences", Context.MODE_PRIVATE)
            .getString("sdk_snapshot", "") ?: ""

    fun setString(context: Context, value: String) {
        context.getSharedPreferences("WeplanSdkPreferences", Context.MODE_PRIVATE)
            .edit().putString("sdk_snapshot", value).apply()
    }
}
