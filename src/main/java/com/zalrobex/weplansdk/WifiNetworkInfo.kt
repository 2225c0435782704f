/*
 * Exposes a Wi-Fi network's BSSID, SSID and private IP. It reports active only when its IP info is
 * valid.
 */
package com.zalrobex.weplansdk

internal class WifiNetworkInfo(private val bssid: String, private val ssid: String, private val ipInfo: IpInfo): ToggleableFeature2 {
    override fun isActive(): Boolean = ipInfo.isValid

    override val privateIp: String
        get() = ipInfo.ip

    override val wifiBssid: String
        get() = this.bssid

    override val wifiSsid: String
        get() = this.ssid
}
