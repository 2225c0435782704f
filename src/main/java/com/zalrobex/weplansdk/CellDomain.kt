/*
 * Maps integer domain codes to cell domains, and any unmatched code falls back to Unknown.
 */
package com.zalrobex.weplansdk

enum class CellDomain(val code: Int, private val label: String) {

    Unknown(-1, "Unknown"),
    CS(1, "Cell Switch"),
    PS(2, "Packet Switch");

    companion object CellDomainCompanion {
        fun fromCode(code: Int): CellDomain {
            return values().firstOrNull { it.code == code }  ?: Unknown
        }
    }
}
