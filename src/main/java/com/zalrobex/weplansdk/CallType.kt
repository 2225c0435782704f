/*
 * Maps integer call-type codes to entries; fromCode falls back to None for any code that no entry
 * uses.
 */
package com.zalrobex.weplansdk

enum class CallType(private val code: Int) {
    None(-1),
    Call(2),
    Voip(3),
    CallScreening(4),
    CallRedirect(5),
    VoipRedirect(6);

    fun getCode() = code

    companion object CallTypeCompanion {
        fun fromCode(code: Int): CallType {
            return values().firstOrNull { it.getCode() == code } ?: None
        }
    }
}
