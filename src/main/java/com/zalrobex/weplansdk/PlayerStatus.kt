/*
 * Maps integer player status codes to enum values.
 */
package com.zalrobex.weplansdk

enum class PlayerStatus(val code: Int) {

    Unknown(-1),
    PlayerError(0),
    PlayerStateEnd(1),
    PlayerStateIdle(2),
    LoadCompleted(3),
    LoadError(4),
    LoadCanceled(5);

    companion object {
        /**
         * Scans the values in order; a code with no match, such as 7, returns Unknown.
         */
        fun fromCode(code: Int): PlayerStatus {
            PlayerStatus.values().forEach {
                if (it.code == code) return it
            }
            return Unknown
        }
    }
}
