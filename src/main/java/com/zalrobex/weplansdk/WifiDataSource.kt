/*
 * Publishes Wi-Fi provider records as events. Starting monitoring attaches a listener to the scan
 * repository, which dispatches each updated record, and stopping detaches it. A one-off read takes
 * the current connection from the WifiManager and asks the repository for its provider record. It
 * then wraps both, so the private IP comes from the live connection and the rest from the stored
 * record.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiManager
// Here the provider info is the stored provider record: provider, connection and expiry.
import com.zalrobex.weplansdk.Expirable as WifiProviderInfo

class WifiDataSource(private val context: Context): EventSource2<WifiProviderInfo>() {

    private val wifiManager by lazy { context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager }
    private val listener: WifiScanRepository.WifiScanListener by lazy { object : WifiScanRepository.WifiScanListener {
        /**
         * Change notifications route to onNoWifiProviderInfo, which does nothing; only provider
         * updates dispatch an event.
         */
        override fun onChanged() = onNoWifiProviderInfo()
        override fun onProviderUpdated(result: WifiProviderInfo) = onWifiProviderInfo(result)
        override fun onNoWifiProviderInfo() {}
        override fun onWifiProviderInfo(wifiProviderInfo: WifiProviderInfo) {
            dispatchEvent(WifiProviderData(wifiProviderInfo))
        }
    } }

    private val wifiProvider: WifiScanRepository by lazy {
        InfoProviderHolder.getProvider(context).getWifiScanRepository()
    }

    override fun getStatusHistory(): DataEventType = DataEventType.WifiProvider

    private fun getCurrentWifiData(): WifiConnection? {
        if (isWifiConnected()) {
            val connectionInfo = wifiManager.connectionInfo
            if (connectionInfo != null) {
                return WifiInfoUtils.toWifiConnection(connectionInfo, context)
            }
        }
        return null
    }

    private fun isWifiConnected(): Boolean = wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED

    override fun startMonitoring() {
        wifiProvider.addListener(listener)
    }

    override fun stopMonitoring() {
        wifiProvider.removeListener(listener)
    }

    override fun getCurrentData(): WifiProviderInfo? {
        // Null is returned when the Wi-Fi state is not enabled, when connectionInfo is null, or
        // when the repository has no record for the connection.
        val currentWifiData = getCurrentWifiData() ?: return null
        return wifiProvider.getWifiProviderInfo((currentWifiData))?.let { WifiProviderData(it, currentWifiData) }
    }

    /**
     * With no second argument the record serves as its own request, so privateIp falls back to the
     * record's stored value.
     */
    class WifiProviderData(private val sdkProvider: WifiProviderInfo, private val request: WifiConnection = sdkProvider) : WifiProviderInfo by sdkProvider {
        override val privateIp
            get() = request.privateIp

        override fun toString(): String {
            // A missing expiry date is printed as false.
            return "SSID: $wifiSsid, BSSID: $wifiBssid, Provider: $wifiProviderName, Asn: $wifiProviderAsn. Expire: ${expireDate?.toFormattedString() ?: false}"
        }
    }
}
