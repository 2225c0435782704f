/*
 * Three-valued toggle that maps a nullable Boolean to Enabled, Disabled or Unknown. Only Enabled
 * reports isEnabled as true.
 */
package com.zalrobex.weplansdk

enum class ToggleState2(private val code: Int,
                        private val enabled: Boolean) {
    Unknown(-1, false),
    Enabled(1, true),
    Disabled(0, false);

    fun isEnabled(): Boolean = enabled

    companion object {
        fun fromBoolean(value: Boolean?): ToggleState2 {
            return when (value) {
                true -> Enabled
                false -> Disabled
                else -> Unknown
            }
        }
    }
}
