/*
 * Maps between two numeric codings of a setting, code and sdkValue, which differ for Disabled and
 * Enabled.
 */
package com.zalrobex.weplansdk

enum class ToggleState(val code: Int,
                       val sdkValue: Int) {
    Unknown(-1, -1),
    Disabled(0, 1),
    WhiteListed(2,2),
    Enabled(1,3);

    companion object {
        /**
         * Example: fromCode(1) is Enabled but fromSdkValue(1) is Disabled. Unmatched numbers give
         * Unknown.
         */
        fun fromCode(code: Int): ToggleState = values().find { it.code == code } ?: Unknown
        fun fromSdkValue(sdkValue: Int): ToggleState = values().find { it.sdkValue == sdkValue } ?: Unknown
        fun from(enabled: Boolean): ToggleState = if (enabled) Enabled else Disabled
    }
}
