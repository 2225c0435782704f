/*
 * Enumerates connection types by numeric code, and maps codes back to entries.
 */
package com.zalrobex.weplansdk

/**
 * Each code is unique across the entries, so fromCode matches at most one entry.
 */
enum class ConnectionType4(val code: Int, val isCustom: Boolean, private val enabled: Boolean, val label: String) {
    None(-1, false, true, "None"),
    Background(0, false, true, "Background"),
    CoverageDefault(1, false, false, "CoverageDefault"),
    CoverageInfo(2, false, true, "CoverageInfo"),
    CoverageAdvanced(3, false, false, "CoverageAdvanced"),
    CoverageCustom(4, true, true, "CoverageCustom"),
    Custom(5, true, true, "Custom"),
    CustomForeground(6, true, true, "CustomForeground"),
    Throughput(7, false, true, "Throughput"),
    Start(8, false, true, "Start");

    /**
     * The type's code, under the name DeviceInfo reads it by for the sync info's
     * "sdkNotificationType".
     */
    fun slotCount(): Int = code

    companion object {
        /**
         * A code that no entry has falls back to None, so fromCode(9) returns None rather than
         * failing.
         */
        fun fromCode(c: Int): ConnectionType4 {
            return values().firstOrNull { it.code == c } ?: None
        }
    }
}
