/*
 * Builds a PingInfoFactory by wrapping a fresh PingExecutor in a PingExecutor2 on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal abstract class SdkFactory {
    companion object {
        fun createStorage(context: Context): PingInfoFactory {
            return PingExecutor2(PingExecutor())
        }
    }
}
