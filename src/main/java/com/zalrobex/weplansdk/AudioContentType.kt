/*
 * Maps integer content-type codes to enum constants, returning UNKNOWN for any code that matches
 * none.
 */
package com.zalrobex.weplansdk

enum class AudioContentType(val code: Int) {
    UNKNOWN(0),
    SPEECH(1),
    MUSIC(2),
    MOVIE(3),
    SONIFICATION(4);

    companion object {
        fun fromCode(code: Int): AudioContentType {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
