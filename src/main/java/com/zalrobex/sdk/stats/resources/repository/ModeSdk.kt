package com.zalrobex.sdk.stats.resources.repository

/**
 * How a test was started by the host: by the user (Manual) or by a schedule (Auto). The SDK maps it
 * to its TriggerSource with toAppUsageMode.
 */
enum class ModeSdk {
    Manual,
    Auto
}
