/*
 * Maps integer player state codes to constants. Unmatched codes, such as 0 or anything above 4,
 * resolve to Unknown, the same as -1.
 */
package com.zalrobex.weplansdk

enum class PlayerState2(val code: Int, private val state: PlayerState3) {
    Unknown(code = -1, state = PlayerState3.Unknown),
    Buffering(code = 2, state = PlayerState3.Buffering),
    Idle(code = 1, state = PlayerState3.Idle),
    Ready(code = 3, state = PlayerState3.Ready),
    Ended(code = 4, state = PlayerState3.Ended);

    companion object {

        fun fromCode(code: Int): PlayerState2 {
            return values().firstOrNull { it.code == code } ?: Unknown
        }

    }
}
