/*
 * Exposes the current Wi-Fi connection as a WifiDataSdk. getCurrent asks a
 * CurrentConnectionProvider for a WifiInfo2 and wraps it in a view that forwards each field.
 * Security and standard are converted into the SDK types through their codes. Null from the
 * provider gives null.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataSdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiSecuritySdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiStandardSdk

class WifiDataRepository(context: Context): WifiDataRepositorySdk {

    /**
     * Resolved lazily on the first getCurrent. Uses the provider from InfoProviderHolder when it
     * is a CurrentConnectionProvider; otherwise falls back to a new WifiInfoProvider for this
     * context.
     */
    private val repository: CurrentConnectionProvider by lazy {
        (InfoProviderHolder.getProvider(context).getWifiDataRepository() as? CurrentConnectionProvider) ?: WifiInfoProvider(context)
    }

    override fun getCurrent(): WifiDataSdk? {
        val wifiInfo = repository.getCurrent2() ?: return null

        return toWifiData(wifiInfo)
    }

    /**
     * Getters read the given WifiInfo2 on every access rather than copying it. The security and
     * standard lookups run again on each read.
     */
    private fun toWifiData(wifiInfo: WifiInfo2): WifiDataSdk = object : WifiDataSdk {
        override val frequency: Int get() = wifiInfo.frequency

        override val linkSpeedInMbps: Int get() = wifiInfo.linkSpeedInMbps

        override val maxSupportedRxLinkSpeedMbps: Int? get() = wifiInfo.maxSupportedRxLinkSpeedMbps

        override val maxSupportedTxLinkSpeedMbps: Int? get() = wifiInfo.maxSupportedTxLinkSpeedMbps

        override val privateIp: String? get() = wifiInfo.privateIp

        override val rssi: Int get() = wifiInfo.rssi

        override val rxLinkSpeedMbps: Int? get() = wifiInfo.rxLinkSpeedMbps

        override val SSID: String get() = wifiInfo.wifiSsid

        override val security: WifiSecuritySdk get() = toSecuritySdk(wifiInfo.security)

        override val standard: WifiStandardSdk get() = toStandardSdk(wifiInfo.standard)

        override val txLinkSpeedMbps: Int? get() = wifiInfo.txLinkSpeedMbps

        override val wifiBSSID: String get() = wifiInfo.wifiBssid

        override val wifiProviderAsn: String get() = wifiInfo.wifiProviderAsn

        override val wifiProviderName: String get() = wifiInfo.wifiProviderName
    }

    private fun toSecuritySdk(security: WifiSecurityType) = WifiSecuritySdk.get(security.code)
    private fun toStandardSdk(standard: WifiStandard) = WifiStandardSdk.get(standard.code)
}
