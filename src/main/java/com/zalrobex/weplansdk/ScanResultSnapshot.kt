/*
 * Captures the scanner's current Wi-Fi results once at construction, either full or masked
 * depending on isCollectionEnabled, and then serves that fixed list.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

internal class ScanResultSnapshot(wifiScanner: WifiScanner, settings: ProfileSettings)
    : WifiScanSource {
    private val scanWifiList = wifiScanner.toScanWifiList(
            detailed = settings.isCollectionEnabled
    )

    override fun getScanWifiList(): List<ScanWifiData> = scanWifiList
}
