/*
 * Maps integer battery health codes to named states, each with a short display description.
 */
package com.zalrobex.weplansdk

enum class BatteryHealth(val code: Int, val description: String) {
    BATTERY_HEALTH_COLD(7, "Cold"),
    BATTERY_HEALTH_DEAD(4, "Dead"),
    BATTERY_HEALTH_GOOD(2, "Good"),
    BATTERY_HEALTH_OVERHEAT(3, "Overheat"),
    BATTERY_HEALTH_OVER_VOLTAGE(5, "OverVoltage"),
    BATTERY_HEALTH_UNKNOWN(1, "Unknown"),
    BATTERY_HEALTH_UNSPECIFIED_FAILURE(6, "UnspecifiedFailure");

    companion object BatteryHealthFactory {
        fun fromCode(code: Int): BatteryHealth {
            // This scans all constants, so an unmatched code such as 0 or 8 gives
            // BATTERY_HEALTH_UNKNOWN rather than null.
            return values().find { it.code == code } ?: BATTERY_HEALTH_UNKNOWN
        }
    }
}
