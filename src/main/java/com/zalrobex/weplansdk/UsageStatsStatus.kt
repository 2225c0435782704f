package com.zalrobex.weplansdk

/**
 * Whether the SDK may read the device's usage stats (the usage access permission).
 */
interface UsageStatsStatus {
    val isGranted: Boolean

    class Default(override val isGranted: Boolean) : UsageStatsStatus {
        override fun toString(): String = "UsageStats granted: $isGranted"
    }
}
