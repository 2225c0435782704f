package com.zalrobex.weplansdk

interface WcdmaSignalStrength2 : SignalInfo {

    override fun getDbm(): Int

    /**
     * The network type is fixed to WCDMA, so implementers supply only the dBm value.
     */
    override fun getNetworkType(): NetworkType3 {
        return NetworkType3.WCDMA
    }
}
