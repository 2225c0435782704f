/*
 * Names network kinds by integer code; fromCode returns the first entry with that code, so 3 or 0
 * gives Unknown.
 */
package com.zalrobex.weplansdk

enum class NetworkType2(val code: Int, private val description: String) {
    Unknown(-1, "Unknown"),
    WWAN(1, "Wireless Wide Area Networks (Cellular)"),
    WLAN(2, "Wireless Local Area Networks (Wifi)");

    companion object {
        fun fromCode(code: Int) = values().firstOrNull {
            it.code == code
        } ?: Unknown
    }

}
