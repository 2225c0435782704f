package com.zalrobex.sdk.stats.resources.repository.telephony

/**
 * What a telephony listener asks to hear about.
 */
enum class PhoneStateFlagsStat {
    ServiceState
}
