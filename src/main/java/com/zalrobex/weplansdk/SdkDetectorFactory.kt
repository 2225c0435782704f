/*
 * Creates the UserAgentSource as a DeviceInfoProvider built from the given context.
 */
package com.zalrobex.weplansdk

import android.content.Context

abstract class SdkDetectorFactory {
    companion object DetectorFactoryCompanion {
        fun createDetector(
            context: Context
        ): UserAgentSource {
            return DeviceInfoProvider(context)
        }
    }
}
