package com.zalrobex.weplansdk

/**
 * A Wi-Fi connection as seen by the provider lookups: SSID, BSSID and private IP.
 */
typealias WifiConnection = WifiInfo3
