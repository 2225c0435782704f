/*
 * Maps an Android SIM state value to its entry, falling back to Unknown.
 */
package com.zalrobex.sdk.stats.domain.sim

/**
 * The SIM states of android.telephony.TelephonyManager (SIM_STATE_*), by their values.
 */
enum class SimStateStat(val androidValue: Int) {
    Unknown(0),
    Absent(1),
    PinRequired(2),
    PukRequired(3),
    NetworkLocked(4),
    Ready(5),
    NotReady(6),
    PermDisabled(7),
    CardIoError(8),
    CardRestricted(9);

    companion object {
        fun parseFromAndroid(value: Int): SimStateStat {
            // Searches the ten entries in order. A value with no entry, such as 12, returns
            // Unknown, the same entry as 0.
            return values().firstOrNull { it.androidValue == value } ?: Unknown
        }
    }
}
