/*
 * Maps integer codes to cell info kinds, and any unlisted code falls back to Unknown.
 */
package com.zalrobex.weplansdk

enum class CellInfoType(val code: Int) {
    Unknown(0),
    CellInfo(1),
    NetworkRegistration(2);

    companion object {
        fun fromCode(code: Int): CellInfoType {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
