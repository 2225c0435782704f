/*
 * Exposes a GSM signal whose dbm reading is simply its rssi.
 */
package com.zalrobex.weplansdk

interface SignalReadable: SignalInfo {
    val rssi: Int

    override val type: NetworkType3 get() = NetworkType3.GSM

    override val dbm: Int get() = rssi
}
