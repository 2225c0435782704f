/*
 * Exposes Wi-Fi fields; wifiSsid returns privateIp instead of wifiBssid when isUnknownBssid holds.
 */
package com.zalrobex.weplansdk

interface WifiInfo3 {
    val wifiSsid: String
        get() = if (isUnknownBssid) privateIp else wifiBssid
    val wifiBssid: String
    val privateIp: String
    val isUnknownBssid: Boolean
        get() = wifiBssid == "02:00:00:00:00:00"

}
