/*
 * Signal readings of a WCDMA cell, classified as WCDMA by getType.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellWcdmaSignalStat: CellSignalStat {
    val bitErrorRate: Int
    val ecNo: Int
    val rscp: Int
    val rssi: Int
}
