package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Device-wide data use over one period: bytes in and out, with the connection, service state and
 * cells seen during it.
 */
interface GlobalDataUsage {
    val date: WeplanDate
    val durationInMillis: Long
    val bytesIn: Long
    val bytesOut: Long
    val connection: ConnectionType3
    val serviceState: CellStatus
    val cellEnvironment: CellSnapshot2
}
