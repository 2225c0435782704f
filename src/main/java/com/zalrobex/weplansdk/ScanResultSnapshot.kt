package com.zalrobex.weplansdk

internal class ScanResultSnapshot(wifiScanner: WifiScanner, settings: ProfileSettings)
    : WifiScanSource {
    /**
     * Taken once at construction; the detail level follows the profile's isCollectionEnabled flag.
     */
    override val scanWifiList = wifiScanner.toScanWifiList(
            detailed = settings.isCollectionEnabled
    )
}
