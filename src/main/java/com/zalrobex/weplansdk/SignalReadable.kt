package com.zalrobex.weplansdk

/**
 * A signal view whose type is always GSM and whose dBm value is the raw rssi.
 */
interface SignalReadable: SignalInfo {
    val rssi: Int

    override fun getType(): NetworkType3 = NetworkType3.GSM

    override fun getDbm(): Int = rssi
}
