/*
 * Contract for reading the current connection type, carrier, SIM subscription id and SSID, and for
 * starting a carrier listener whose started state is kept in a mutable flag.
 */
package com.zalrobex.speedtest.domain.repository

import com.zalrobex.speedtest.common.enums.ConnectionType

/**
 * getSimSubscriptionId may return null.
 */
interface NetworkRepository {
    fun getCurrentConnection(): ConnectionType
    /**
     * May return null when no carrier is known.
     */
    fun getCarrier(): String?
    var carrierListenerInitialized: Boolean
    fun getSimSubscriptionId(): Int?
    fun getSsid(): String

    fun initCarrierListener()

    fun updateCurrentCarrier()
}
