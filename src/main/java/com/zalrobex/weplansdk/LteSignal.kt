package com.zalrobex.weplansdk

interface LteSignal : SignalInfo {
    val rsrp: Int
    val rssi: Int
    val rsrq: Int

    override fun getNetworkGeneration(): NetworkType3 = NetworkType3.LTE

    /**
     * RSRP is reported straight from the rsrp property.
     */
    override fun readRsrp(): Int = rsrp

    override fun getClazz(): Class<*> = super.getClazz()
}
