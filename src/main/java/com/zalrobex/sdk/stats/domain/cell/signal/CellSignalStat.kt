/*
 * Common signal readings shared by every cell-specific signal interface, plus a default that
 * reports the cell type.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat

interface CellSignalStat {
    val dbm: Int
    val asuLevel: Int
    val level: Int

    /**
     * Checks run in order, so an object implementing several of these interfaces gets the first
     * match; anything else is UNKNOWN.
     */
    fun getType(): CellTypeStat {
        return when(this) {
            is CellNrSignalStat -> CellTypeStat.NR
            is CellLteSignalStat -> CellTypeStat.LTE
            is CellWcdmaSignalStat -> CellTypeStat.WCDMA
            is CellGsmSignalStat -> CellTypeStat.GSM
            is CellCdmaSignalStat -> CellTypeStat.CDMA
            else -> CellTypeStat.UNKNOWN
        }
    }
}
