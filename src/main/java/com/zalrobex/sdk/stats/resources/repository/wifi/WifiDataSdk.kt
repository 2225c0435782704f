/*
 * Describes a Wi-Fi connection snapshot. The band and the channel are both derived from the
 * frequency.
 */
package com.zalrobex.sdk.stats.resources.repository.wifi

import kotlin.math.min

interface WifiDataSdk {
    val wifiBSSID: String?
    val SSID: String?
    val privateIp: String?
    val linkSpeedInMbps: Int
    /**
     * In MHz, as both band and channel expect.
     */
    val frequency: Int
    val rssi: Int
    val standard: WifiStandardSdk
    val security: WifiSecuritySdk
    val wifiProviderName: String?
    val wifiProviderAsn: String?
    val maxSupportedTxLinkSpeedMbps: Int?
    val txLinkSpeedMbps: Int?
    val maxSupportedRxLinkSpeedMbps: Int?
    val rxLinkSpeedMbps: Int?
    val band: WifiBandSdk
        get() = WifiBandSdk.getBandByFrequency(frequency)

    /**
     * Exact 2.4 GHz centre frequencies are matched first, and the ranges handle everything else.
     * For example, 2480 gives 68/5+1 = 14 (capped at 14), 5180 gives 10/5+34 = 36, and 5955 gives
     * 5/5 = 1. A frequency outside every range gives -1.
     */
    val channel: Int
        get() {
            return when (frequency) {
                2412 -> 1
                2417 -> 2
                2422 -> 3
                2427 -> 4
                2432 -> 5
                2437 -> 6
                2442 -> 7
                2447 -> 8
                2452 -> 9
                2457 -> 10
                2462 -> 11
                2467 -> 12
                2472 -> 13
                2484 -> 14
                in 2412 until 2485 -> min(((frequency - 2412) / 5) + 1, 14)
                in 5170 until 5826 -> ((frequency - 5170) / 5) + 34
                in 5925 until 7126 -> if (frequency == 5935) 2 else ((frequency - 5950) / 5)
                else -> -1
            }
        }
}
