/*
 * Lists screen states with their numeric codes and labels, and maps a code back to its state.
 */
package com.zalrobex.weplansdk

enum class ScreenState(val code: Int, private val label: String, private val active: Boolean) {
    UNKNOWN(-1, "Unknown", false),
    ACTIVE(1, "On", true),
    INACTIVE(0, "Off", false);

    val isActive: Boolean get() = active

    companion object ScreenStateFactory {
        fun fromCode(code: Int): ScreenState {
            // Any code other than -1, 0 or 1 falls back to UNKNOWN.
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
