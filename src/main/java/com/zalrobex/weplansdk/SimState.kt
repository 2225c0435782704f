/*
 * Lists SIM states, each with a code and a separate index running from 0 to 9.
 */
package com.zalrobex.weplansdk

enum class SimState constructor(private val code: Int, val index: Int) {
    Unknown(-1, 0),
    Absent(0, 1),
    PinRequired(1, 2),
    PukRequired(2, 3),
    NetworkLocked(3, 4),
    Ready(4, 5),
    NotReady(5, 6),
    PermDisabled(6, 7),
    CardIoError(7, 8),
    CardRestricted(8, 9);

    companion object {
        fun fromIndex(index: Int): SimState {
            // Any index outside 0..9 returns Unknown, just as index 0 does.
            return values().firstOrNull { it.index == index } ?: Unknown
        }
    }
}
