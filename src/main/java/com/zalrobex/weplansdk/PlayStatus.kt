/*
 * Maps integer codes to playback states; fromCode returns the matching constant, or Unknown when
 * none matches.
 */
package com.zalrobex.weplansdk

enum class PlayStatus(val code: Int) {
    Unknown(-1),
    NoPlay(0),
    Play(1),
    PlayMixed(2),
    ;

    companion object {
        fun fromCode(code: Int): PlayStatus {
            values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return Unknown
        }
    }
}
