/*
 * Reports Wi-Fi and mobile link state; isConnected is true if either is, and
 * DisconnectedConnectivity always reports false.
 */
package com.zalrobex.weplansdk

interface Connectivity {

    fun isWifiConnected(): Boolean
    fun isMobileConnected(): Boolean

    fun isConnected(): Boolean = isMobileConnected() || isWifiConnected()

    object DisconnectedConnectivity: Connectivity {
        override fun isWifiConnected(): Boolean = false
        override fun isMobileConnected(): Boolean = false
    }
}
