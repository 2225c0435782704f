/*
 * Describes a Wi-Fi provider by name and ASN. hasWifiProviderInfo is true for any non-empty
 * provider name.
 */
package com.zalrobex.weplansdk

interface WifiProviderInfo {

    val wifiProviderName: String
    val wifiProviderAsn: String

    fun supportsIpV6(): Boolean

    fun hasWifiProviderInfo(): Boolean = WifiProviderInfoHelper.hasProviderName(this)

    object WifiProviderInfoHelper {

        fun hasProviderName(wifiProviderInfo: WifiProviderInfo): Boolean {
            return wifiProviderInfo.wifiProviderName.isNotEmpty()
        }
    }

    object EmptyWifiProviderInfo : WifiProviderInfo {
        /**
         * This name is not empty, so hasWifiProviderInfo returns true even for the empty instance.
         */
        override val wifiProviderName: String = "Unknown"
        override val wifiProviderAsn: String = ""
        override fun supportsIpV6(): Boolean = false

    }

}
