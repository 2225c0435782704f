/*
 * Enumerates call directions, each carrying a `readableName` for lookup.
 */
package com.zalrobex.sdk.stats.domain.call

enum class PhoneCallStatType(val readableName: String) {
    UNKNOWN("Unknown"),
    INCOMING("Incoming"),
    OUTGOING("Outgoing");

    companion object {
        /**
         * Compares against `readableName`, so "Incoming" gives `INCOMING`, but "INCOMING" gives
         * `UNKNOWN`.
         */
        fun get(name: String): PhoneCallStatType {
            return values().firstOrNull { it.readableName == name } ?: UNKNOWN
        }
    }
}
