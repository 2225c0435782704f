package com.zalrobex.weplansdk

class ConnectionEventChecker(
    private val connectionEventGetter: StatusSource<ConnectionType3>
) : FlagProvider {

    /**
     * Off when no connection data is available yet; otherwise on only for Wi-Fi.
     */
    override fun isEnabled(): Boolean {
        val data = connectionEventGetter.getData() ?: return false
        return data.isWifi
    }
}
