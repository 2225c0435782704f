/*
 * Presents a WCDMA cell through CellInfo3, using uarfcn as the channel and psc as the cell id.
 */
package com.zalrobex.weplansdk

interface WcdmaCellInfo : CellInfo3 {

    val psc: Int

    val uarfcn: Int

    override val networkType: NetworkType3
        get() = NetworkType3.WCDMA

    override val channel: Int
        get() = uarfcn

    override val cellId: Int
        get() = psc
}
