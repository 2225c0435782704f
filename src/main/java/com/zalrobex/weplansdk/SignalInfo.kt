package com.zalrobex.weplansdk

interface SignalInfo {
    val dbm: Int
    /**
     * The signal class depends on the connection's network type, not on dbm.
     */
    fun getSignalClass(): Class<out CellSignalStatus> {
        return getConnectionInfo().toNetworkType().getSignalClass()
    }
    fun getConnectionInfo(): ConnectionInfo
}
