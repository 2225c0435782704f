package com.zalrobex.weplansdk

interface SignalInfo {
    val dbm: Int
    /**
     * The signal class depends on the network type, not on dbm.
     */
    fun getSignalClass(): Class<*> {
        return type.neighbourClasses.signalClass
    }
    val type: NetworkType3
}
