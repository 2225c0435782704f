/*
 * Describes a Wi-Fi connection and derives its band and channel from the frequency in MHz. The
 * companion holds a lazily created JSON converter that both toJsonString and fromJsonString use.
 * UnknownWifiInfo is a sentinel object whose values are placeholders: frequency -1, rssi -127 and
 * empty strings.
 */
package com.zalrobex.weplansdk

import kotlin.math.min

interface WifiInfo2 : WifiNetworkDetails, ConfigProvider {

    /**
     * Computed from frequency on each read, so implementers only supply frequency.
     */
    val band: WifiBand
        get() = WifiBand.from(frequency)

    // Maps the frequency in MHz to its WLAN channel
    val channel: Int
        get() {
            val frequency = this.frequency

            // Exact 2.4 GHz centre frequencies map directly, for example 2437 gives channel 6 and
            // 2484 gives 14.
            return when(frequency) {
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
                else -> {
                    // Fallback arithmetic: 2414 gives 1, and min caps the 2.4 GHz range at 14.
                    // 5180 gives (10/5)+34 = 36. 5955 gives 1, and 5935 is special-cased to 2.
                    // Anything outside these ranges, including the sentinel -1, gives -1.
                    when (frequency) {
                        in 2412..2484 -> min(14, ((frequency- 2412) /5)+1)
                        in 5170..5825 -> ((frequency-5170) /5)+34
                        in 5925..7125 -> if (frequency == 5935) 2 else ((frequency-5950) /5)
                        else -> -1 // Invalid frequency
                    }
                }

            }
        }
    val frequency: Int
    /**
     * Defaults to false; implementers override it to report a live connection.
     */
    val isConnected: Boolean
        get() = false
    val isUnknown: Boolean
    val linkSpeedInMbps: Int
    val maxSupportedRxLinkSpeedMbps: Int?
    val maxSupportedTxLinkSpeedMbps: Int?
    val publicIp: String
    val rssi: Int
    val rxLinkSpeedMbps: Int?
    val security: WifiSecurityType
    val standard: WifiStandard
    val txLinkSpeedMbps: Int?

    override val isUnknownBssid: Boolean
        get() = super<WifiNetworkDetails>.isUnknownBssid

    /**
     * Explicitly takes WifiNetworkDetails' default, matching isUnknownBssid above.
     */
    override fun hasWifiProviderInfo(): Boolean = super<WifiNetworkDetails>.hasWifiProviderInfo()

    /**
     * Uses the shared companion serializer, created on first use.
     */
    fun toJsonString(): String = serializer.toJson(this)

    companion object WifiInfoCompanion {
        // Built on first access through the provider function, so the factory runs only once JSON
        // is needed.
        private val serializer: JsonConverter<WifiInfo2> by lazy {
            val creator: () -> JsonConverter<WifiInfo2> = WifiInfoSerializerProvider
            creator.invoke()
        }

        fun fromJsonString(jsonString: String?): WifiInfo2? {
            // Null or empty input returns null without touching the serializer.
            if(jsonString == null || jsonString.isEmpty()) return null
            return serializer.parseObject(jsonString) as WifiInfo2?
        }
    }

    /**
     * Sentinel used when no Wi-Fi data exists; both config getters return null.
     */
    object UnknownWifiInfo : WifiInfo2 {
        override fun getCurrentConfig(): ElapsedStats? = null
        override fun getDefaultConfig(): ParcelDataReader? = null
        override val frequency: Int
            get() = -1
        override val isConnected: Boolean
            get() = false
        override val isUnknown: Boolean
            get() = true
        override val linkSpeedInMbps: Int
            get() = -1
        override val maxSupportedRxLinkSpeedMbps: Int?
            get() = null
        override val maxSupportedTxLinkSpeedMbps: Int?
            get() = null
        override val privateIp: String
            get() = ""
        override val publicIp: String
            get() = ""
        override val rssi: Int
            get() = -127
        override val rxLinkSpeedMbps: Int?
            get() = null
        override val security: WifiSecurityType
            get() = WifiSecurityType.UNKNOWN
        override val standard: WifiStandard
            get() = WifiStandard.WS_UNKNOWN
        override fun supportsIpV6(): Boolean = false
        override val txLinkSpeedMbps: Int?
            get() = null
        override val wifiBssid: String
            get() = ""
        override val wifiProviderAsn: String
            get() = ""
        override val wifiProviderName: String
            get() = "Unknown"
        override val wifiSsid: String
            get() = ""
    }
}
