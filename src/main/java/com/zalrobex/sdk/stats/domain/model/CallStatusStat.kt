/*
 * Maps call states to string codes; get matches the exact, case-sensitive code and falls back to
 * Unknown for anything else.
 */
package com.zalrobex.sdk.stats.domain.model

enum class CallStatusStat(val value: String) {
    Unknown("Unknown"),
    Idle("Idle"),
    Ringing("Ringing"),
    Offhook("Offhook");

    companion object {
        fun get(value: String): CallStatusStat {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
