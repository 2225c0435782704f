/*
 * Builds a screen-state source by wrapping a power-based screen state provider for the context in
 * DeviceScreenState.
 */
package com.zalrobex.weplansdk

import android.content.Context

abstract class ConnectionStatsProviderFactory {

    companion object {
        fun create(
            context: Context,
        ): ScreenStateSource {
            return DeviceScreenState(
                PowerScreenStateProvider(context)
            )
        }
    }
}
