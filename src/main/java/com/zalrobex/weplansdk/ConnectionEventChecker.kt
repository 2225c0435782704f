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

/**
 * The checker built from the connection event source as SdkDependencies holds it (typed with a
 * star); that source serves ConnectionType3 events.
 */
@Suppress("UNCHECKED_CAST")
fun ConnectionEventGetter(connectionEventGetter: StatusSource<*>): ConnectionEventChecker =
    ConnectionEventChecker(connectionEventGetter as StatusSource<ConnectionType3>)
