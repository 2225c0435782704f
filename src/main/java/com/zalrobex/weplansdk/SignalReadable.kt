package com.zalrobex.weplansdk

/**
 * A signal view whose type is always GSM and whose dBm value is the raw rssi.
 */
interface SignalReadable: SignalInfo {
    val rssi: Int

    override fun getType(): CellType = CellType.GSM

    override fun getDbm(): Int = rssi
}
