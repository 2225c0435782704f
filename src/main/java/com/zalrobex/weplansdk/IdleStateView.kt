package com.zalrobex.weplansdk

/**
 * The device idle state (NetworkInfo4.connectivity, IdleStateSensor.IdleStatus) as the usage
 * updater reads it: isAvailable() is light idle (the mobile slot), isConnected() deep idle (the
 * Wi-Fi slot). The updater credits them to the light and deep idle durations of TrafficStat.
 */
interface IdleStateView {
    fun isAvailable(): Boolean
    fun isConnected(): Boolean
}

fun NetworkInfo4.getWifiState(): IdleStateView {
    val idleState = connectivity
    return object : IdleStateView {
        override fun isAvailable(): Boolean = idleState.isMobileConnected()
        override fun isConnected(): Boolean = idleState.isWifiConnected()
    }
}
