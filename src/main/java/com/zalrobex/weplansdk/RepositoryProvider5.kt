/*
 * Hands out one process-wide ForegroundNotifier. On Oreo and later it is
 * SdkNotificationController, otherwise the no-op handler, chosen on the first call and then
 * cached.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

object RepositoryProvider5 {

    private var cached: ForegroundNotifier? = null

    fun getProvider(context: Context): ForegroundNotifier {
        return cached ?: run {
            if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
                // Uses the application context, so the cached instance does not hold on to the
                // caller's context.
                SdkNotificationController(context.applicationContext).also {
                    cached = it
                }
            } else {
                NoOpNotificationHandler.also {
                    cached = it
                }
            }
        }
    }
}
