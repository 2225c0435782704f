package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

/**
 * Exhaustive one-to-one mapping of manual and automatic SDK modes to trigger sources.
 */
fun ModeSdk.toAppUsageMode(): TriggerSource {
    return when (this) {
        ModeSdk.Manual -> TriggerSource.AppManual
        ModeSdk.Auto -> TriggerSource.AppAuto
    }
}
