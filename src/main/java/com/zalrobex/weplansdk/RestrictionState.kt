/*
 * Restriction states, each with a code and an NSA flag; fromCode maps unlisted codes, e.g. 0, to
 * None, the only state flagged non-NSA.
 */
package com.zalrobex.weplansdk

enum class RestrictionState(private val value: Int, private val isNsa: Boolean) {
    None(-1, false),
    Restricted(1, true),
    NotRestricted(2, true),
    Connected(3, true);

    val nsa: Boolean
        get() = this.isNsa

    val code: Int
        get() = this.value

    companion object {
        fun fromCode(code: Int): RestrictionState {
            return values().firstOrNull { it.code == code } ?: None
        }
    }
}
