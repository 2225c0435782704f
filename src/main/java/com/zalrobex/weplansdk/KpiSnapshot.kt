package com.zalrobex.weplansdk

/**
 * A KPI snapshot with the network bytes its generation used; 0 when the KPI gives no estimate,
 * which KpiSnapshotSaver then does not record as usage.
 */
interface KpiSnapshot {
    val connection: ConnectionType3

    val genBytesUsedEstimated: Long
        get() = 0L
}
