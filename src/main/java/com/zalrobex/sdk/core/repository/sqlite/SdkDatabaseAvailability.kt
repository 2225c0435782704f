package com.zalrobex.sdk.core.repository.sqlite

import android.content.Context
import com.zalrobex.weplansdk.SdkLauncher

/**
 * Whether the SDK may create and fill the tables of the data it collects: only while the SDK is
 * enabled (SdkLauncher's "sdk_enabled" preference).
 */
object SdkDatabaseAvailability {
    fun canGenerateData(context: Context): Boolean = SdkLauncher.isSdkEnabled(context)
}
