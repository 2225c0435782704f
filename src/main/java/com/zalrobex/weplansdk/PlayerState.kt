/*
 * Maps numeric player state codes to named states.
 */
package com.zalrobex.weplansdk

enum class PlayerState(val code: Int, val label: String) {
    Unknown(-1, "unknown"),
    Ended(0, "ended"),
    Playing(1, "playing"),
    Paused(2, "paused"),
    Buffering(3, "buffering"),
    Cued(5, "cued")
    ;
    companion object {

        /**
         * Scans values in order and returns the first match; any other code, such as 4, gives
         * Unknown.
         */
        fun fromCode(code: Int): PlayerState {
            values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return Unknown
        }
    }
}
