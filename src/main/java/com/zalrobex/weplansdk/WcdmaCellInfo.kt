package com.zalrobex.weplansdk

interface WcdmaCellInfo : CellInfo3 {

    val psc: Int

    val uarfcn: Int

    override val networkType: NetworkType3
        get() = NetworkType3.WCDMA

    /**
     * The generic channel number and physical id map to UARFCN and PSC.
     */
    override val channelNumber: Int
        get() = uarfcn

    override val physicalId: Int
        get() = psc
}
