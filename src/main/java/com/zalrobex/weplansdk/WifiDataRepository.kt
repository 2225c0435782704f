package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiDataSdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiSecuritySdk
import com.zalrobex.sdk.stats.resources.repository.wifi.WifiStandardSdk

class WifiDataRepository(context: Context): WifiDataRepositorySdk {

    /**
     * Resolved on first use. When the SDK's wifiDataRepository is not a CurrentConnectionProvider,
     * or is null, WifiInfoProvider reads the connection instead.
     */
    private val repository: CurrentConnectionProvider by lazy {
        (InfoProviderHolder.getProvider(context).getWifiDataRepository() as? CurrentConnectionProvider) ?: WifiInfoProvider(context)
    }

    override fun getCurrent(): WifiDataSdk? {
        // No current connection gives null, not an empty WifiDataSdk.
        val wifiInfo = repository.getCurrent2() ?: return null

        return toWifiData(wifiInfo)
    }

    /**
     * Wraps this one wifiInfo, and each getter reads it when called. A later connection change
     * needs another getCurrent call.
     */
    private fun toWifiData(wifiInfo: WifiInfo2): WifiDataSdk = object : WifiDataSdk {
        override fun getFrequency(): Int = wifiInfo.frequency

        override fun getLinkSpeedInMbps(): Int = wifiInfo.linkSpeedInMbps

        override fun getMaxSupportedRxLinkSpeedMbps(): Int? = wifiInfo.maxSupportedRxLinkSpeedMbps

        override fun getMaxSupportedTxLinkSpeedMbps(): Int? = wifiInfo.maxSupportedTxLinkSpeedMbps

        override fun getPrivateIp(): String? = wifiInfo.privateIp

        override fun getRssi(): Int = wifiInfo.rssi

        override fun getRxLinkSpeedMbps(): Int? = wifiInfo.rxLinkSpeedMbps

        override fun getSSID(): String = wifiInfo.wifiSsid

        override fun getSecurity(): WifiSecuritySdk = toSecuritySdk(wifiInfo.security)

        override fun getStandard(): WifiStandardSdk = toStandardSdk(wifiInfo.standard)

        override fun getTxLinkSpeedMbps(): Int? = wifiInfo.txLinkSpeedMbps

        override fun getWifiBSSID(): String = wifiInfo.wifiBssid

        override fun getWifiProviderAsn(): String = wifiInfo.wifiProviderAsn

        override fun getWifiProviderName(): String = wifiInfo.wifiProviderName
    }

    /**
     * Translation goes through the numeric code, so WifiSecurityType and WifiSecuritySdk must use
     * matching codes. The same holds for WifiStandard and WifiStandardSdk.
     */
    private fun toSecuritySdk(security: WifiSecurityType) = WifiSecuritySdk.get(security.code)
    private fun toStandardSdk(standard: WifiStandard) = WifiStandardSdk.get(standard.code)
}
