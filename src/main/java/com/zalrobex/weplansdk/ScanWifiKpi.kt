package com.zalrobex.weplansdk

/**
 * Adds only an Int id on top of CellSnapshot6 and SdkInfo.
 */
interface ScanWifiKpi : CellSnapshot6 , SdkInfo {
    val id: Int
}
