package com.zalrobex.weplansdk

/**
 * Activity follows only the IP's validity, not SSID or BSSID.
 */
private class WifiNetworkInfo(private val bssid: String, private val ssid: String, private val ipInfo: IpInfo): ToggleableFeature {
    override val isActive: Boolean
        get() = ipInfo.isValid

    override val privateIp: String
        get() = ipInfo.ip

    override val wifiBssid: String
        get() = this.bssid

    override val wifiSsid: String
        get() = this.ssid
}
