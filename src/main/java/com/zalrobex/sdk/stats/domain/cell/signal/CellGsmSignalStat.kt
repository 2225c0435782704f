/*
 * Signal readings of a GSM cell, classified as GSM by getType.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellGsmSignalStat: CellSignalStat {
    val bitErrorRate: Int
    val signalStrength: Int
    val timingAdvance: Int
}
