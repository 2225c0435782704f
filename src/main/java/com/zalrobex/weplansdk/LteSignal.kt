/*
 * LTE signal reading whose type is fixed to LTE and whose dbm reports rsrp.
 */
package com.zalrobex.weplansdk

interface LteSignal : SignalInfo {
    val rsrp: Int
    val rssi: Int
    val rsrq: Int

    override val type: NetworkType3 get() = NetworkType3.LTE

    override val dbm: Int get() = rsrp

    override fun getSignalClass(): Class<*> = super.getSignalClass()
}
