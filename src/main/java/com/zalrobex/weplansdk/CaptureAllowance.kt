/*
 * Maps integer codes to capture allowance levels; fromValue returns Unknown for any code with no
 * matching entry.
 */
package com.zalrobex.weplansdk

enum class CaptureAllowance(internal val value: Int) {
    Unknown(-1),
    ALLOW_CAPTURE_BY_ALL(1),
    ALLOW_CAPTURE_BY_SYSTEM(2),
    ALLOW_CAPTURE_BY_NONE(3);

    companion object CaptureAllowanceParser {
        fun fromValue(value: Int): CaptureAllowance {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
