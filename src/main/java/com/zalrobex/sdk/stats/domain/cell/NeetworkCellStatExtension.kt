/*
 * Keeps only the network cells whose signal dBm falls inside a per-technology range, preserving
 * the input order.
 */
package com.zalrobex.sdk.stats.domain.cell

fun <T: NetworkCellStat> List<T>.filterByValidSignal(): List<T> {
    return this.filter {
        it.isValid()
    }
}

// Accepted dBm values lie strictly between the bounds of each technology
private fun NetworkCellStat.isValid(): Boolean {
    // The bounds are inclusive: an LTE cell at -52 passes, while one at -51 or -127 is dropped.
    // UNKNOWN cells are always removed.
    return when(this.cellStat.type) {
        CellTypeStat.LTE -> {
            this.cellStat.signal.dbm in -126..-52
        }
        CellTypeStat.WCDMA -> {
            this.cellStat.signal.dbm in -119..-25
        }
        CellTypeStat.CDMA, CellTypeStat.GSM -> {
            this.cellStat.signal.dbm in -112..-52
        }
        CellTypeStat.NR -> {
            this.cellStat.signal.dbm in -139..-45
        }
        CellTypeStat.UNKNOWN -> false
    }
}
