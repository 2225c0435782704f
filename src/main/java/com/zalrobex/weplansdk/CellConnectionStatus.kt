/*
 * Maps an integer code to a cell connection status; any code other than -1, 0, 1 or 2 yields
 * Unknown, and None is what isNeighbour checks for.
 */
package com.zalrobex.weplansdk

enum class CellConnectionStatus(val code: Int) {
    Unknown(-1),
    None(0),
    Primary(1),
    Secondary(2);


    fun isNoneOrUnknown(): Boolean {
        return this == None || this == Unknown
    }

    fun isPrimary(): Boolean = this == Primary
    fun isSecondary(): Boolean = this == Secondary
    fun isNeighbour(): Boolean = this == None


    companion object {
        fun fromCode(code: Int): CellConnectionStatus {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
