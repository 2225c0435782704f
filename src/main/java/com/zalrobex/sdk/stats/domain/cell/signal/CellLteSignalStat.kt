/*
 * Signal readings of an LTE cell, classified as LTE by getType.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellLteSignalStat: CellSignalStat {
    val cqi: Int
    val rsrp: Int
    val rsrq: Int
    val rssnr: Int
    val signalStrength: Int
    val timingAdvance: Int
}
