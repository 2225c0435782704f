/*
 * Screen states keyed by their string value; get matches exactly, so anything else, such as "on",
 * returns Unknown.
 */
package com.zalrobex.sdk.stats.domain.model

enum class ScreenStat(val value: String) {
    Unknown(value = "Unknown"),
    On(value = "On"),
    Off(value = "Off");

    companion object {
        fun get(value: String): ScreenStat {
            for (mode in ScreenStat.values()) {
                if (mode.value == value) return mode
            }

            return Unknown
        }
    }
}
