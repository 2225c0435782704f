/*
 * Signal readings of a CDMA cell, with separate CDMA and EV-DO values.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellCdmaSignalStat: CellSignalStat {
    val cdmaDbm: Int
    val cdmaEcio: Int
    val cdmaLevel: Int
    val evdoDbm: Int
    val evdoEcio: Int
    val evdoLevel: Int
    val evdoSnr: Int
}
