/*
 * Maps size units to labels and byte multipliers.
 */
package com.zalrobex.weplansdk

enum class DataUnit(val label: String, val multiplier: Int) {

    Bytes("B", 1),
    KB("KB", 1024),
    MB("MB", 1024*1024),
    GB("GB", 1024*1024*1024);

    companion object {
        /**
         * Unmatched labels, such as "TB", fall back to MB.
         */
        fun fromLabel(value: String): DataUnit {
            return values().firstOrNull { it.label == value } ?: MB
        }
    }
}
