/*
 * Describes a signal that carries both CDMA and EVDO readings, and always reports its network type
 * as CDMA.
 */
package com.zalrobex.weplansdk

interface CdmaSignal: CellSignal {
    val cdmaDbm: Int
    val cdmaEcio: Int
    val cdmaLevel: Int
    val evdoDbm: Int
    val evdoEcio: Int
    val evdoLevel: Int
    val evdoSnr: Int

    override val type: NetworkType3
        get() = NetworkType3.CDMA
}
