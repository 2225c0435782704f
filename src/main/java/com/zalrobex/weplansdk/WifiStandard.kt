/*
 * Maps integer codes to Wi-Fi standards; fromCode returns the matching constant, or WS_UNKNOWN for
 * unlisted codes.
 */
package com.zalrobex.weplansdk

enum class WifiStandard(val code: Int) {
    WS_UNKNOWN(code = 0),
    WS_LEGACY(code = 1),
    WS_11N(code = 4),
    WS_11AC(code = 5),
    WS_11AX(code = 6),
    WS_11AD(code = 7),
    WS_11BE(code = 8);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: WS_UNKNOWN
    }
}
