/*
 * Extends the signal stat with SS and CSI based RSRP, RSRQ and SINR readings.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

interface CellNrSignalStat: CellSignalStat {
    val ssRsrp: Int
    val ssRsrq: Int
    val ssSinr: Int
    val csiRsrp: Int
    val csiRsrq: Int
    val csiSinr: Int
}
