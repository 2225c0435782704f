/*
 * Maps numeric player error codes to named values; fromCode returns Unknown for any unmatched
 * code, such as 3.
 */
package com.zalrobex.weplansdk

enum class PlayerErrorCode(val code: Int) {
    Unknown(-1),
    ParameterNotValid(2),
    Html5Error(5),
    VideoNotFound(100),
    CantPlayEmbed(101),
    CantPlayEmbed2(150);
    companion object {
        fun fromCode(code: Int): PlayerErrorCode {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
