/*
 * Maps integer plug codes onto plug types; any unlisted code, e.g. 3, gives UNKNOWN.
 */
package com.zalrobex.weplansdk

enum class PlugType(val code: Int, val label: String) {
    UNKNOWN(-1, "Unknown"),
    AC(1, "AC"),
    USB(2, "USB"),
    WIRELESS(4, "WIRELESS"),
    DOCK(8, "DOCK");

    companion object {
        fun fromCode(code: Int): PlugType = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
