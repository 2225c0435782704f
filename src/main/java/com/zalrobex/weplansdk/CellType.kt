/*
 * Maps integer codes to cell types: fromCode(2) gives SignalStrength, and an unmatched code such
 * as 7 gives Unknown.
 */
package com.zalrobex.weplansdk

enum class CellType(val code: Int) {
    Unknown(0),
    CellInfo(1),
    SignalStrength(2);

    companion object {
        fun fromCode(code: Int): CellType {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
