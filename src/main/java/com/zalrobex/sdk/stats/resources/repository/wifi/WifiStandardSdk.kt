/*
 * Lists the Wi-Fi standards by integer code, and get falls back to WS_UNKNOWN for unused codes
 * such as 2 or 3.
 */
package com.zalrobex.sdk.stats.resources.repository.wifi

enum class WifiStandardSdk(val value: Int) {
    WS_UNKNOWN(0),
    WS_LEGACY(1),
    WS_11N(4),
    WS_11AC(5),
    WS_11AX(6),
    WS_11AD(7),
    WS_11BE(8);

    companion object {
        fun get(value: Int): WifiStandardSdk {
            return values().firstOrNull { it.value == value } ?: WS_UNKNOWN
        }
    }
}
