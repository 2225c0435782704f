/*
 * Maps GSM fields onto the generic cell view: the channel comes from arfcn, cellId comes from
 * bsic, and the network type is always GSM.
 */
package com.zalrobex.weplansdk

interface GsmCell : CellInfo3 {
    val arfcn: Int
    val bsic: Int

    override val networkType: NetworkType3
        get() = NetworkType3.GSM

    override val channel: Int
        get() = arfcn

    override val cellId: Int
        get() = bsic
}
