package com.zalrobex.weplansdk

/**
 * Adds only an Int id on top of NetworkObject and SdkInfo.
 */
interface ScanWifiKpi : NetworkObject , SdkInfo {
    val id: Int
}
