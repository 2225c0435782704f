/*
 * Converts WifiInfo2 to and from JSON. serialize omits empty strings and null link speeds, and
 * adds provider fields only when hasWifiProviderInfo is true. It adds a nested "performance"
 * object only when either config is present. WifiDataJson reads everything back eagerly at
 * construction, and it parses "performance" through a companion Gson that hands ConfigProvider to
 * WifiDataPerformanceSerializer. WifiPerformanceJson then rebuilds each stats group only when all
 * four of its keys exist. Some members are stored under other names, for example publicIp under
 * "ssidHash" and isConnected under "isWifiOffloading".
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConfigProvider
import com.zalrobex.weplansdk.ElapsedStats
import com.zalrobex.weplansdk.ParcelDataReader
import com.zalrobex.weplansdk.WifiBand
import com.zalrobex.weplansdk.WifiInfo2
import com.zalrobex.weplansdk.WifiSecurityType
import com.zalrobex.weplansdk.WifiStandard
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class WifiDataSerializer : ItemSerializer<WifiInfo2> {

    companion object {
        /**
         * Because ConfigProvider is registered to the nested serializer, toJsonTree(src,
         * ConfigProvider::class.java) writes only the performance data even though src is a full
         * WifiInfo2.
         */
        private val gson: Gson = GsonBuilder()
            .apply { registerTypeAdapter(ConfigProvider::class.java, WifiDataPerformanceSerializer()) }
            .create()
    }

    /**
     * True when either config is non-null; for example, defaultConfig set with currentConfig null
     * still writes "performance".
     */
    private fun ConfigProvider.hasPerformance(): Boolean = this.defaultConfig != null || this.currentConfig != null

    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?,
    ): WifiInfo2 {
        // json is declared non-null here; an element that is not an object makes the cast throw
        // ClassCastException.
        return WifiDataJson(json as JsonObject)
    }

    override fun serialize(
        src: WifiInfo2,
        type: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        return JsonObject().apply {
            // Empty strings are left out, and WifiDataJson turns a missing ssid, ssidHash or bssid
            // back into "", so empty and absent values round-trip the same way.
            if (src.wifiSsid.isNotEmpty()) addProperty("ssid", src.wifiSsid)
            if (src.publicIp.isNotEmpty()) addProperty("ssidHash", src.publicIp)
            if (src.wifiBssid.isNotEmpty()) addProperty("bssid", src.wifiBssid)
            // frequency, linkSpeed and rssi are always written, and WifiDataJson reads them
            // without null checks, so an object lacking any of them throws during deserialization.
            addProperty("frequency", src.frequency)
            addProperty("linkSpeed", src.linkSpeedInMbps)
            addProperty("rssi", src.rssi)
            addProperty("channel", src.channel)
            // band is written as its label, but WifiDataJson reads neither "band" nor "channel";
            // it takes both from the WifiInfo2 implementations through super.
            addProperty("band", src.band.label)

            // When read back, a missing wifiProvider or wifiProviderAsn becomes "" and a missing
            // supportsIpv6 becomes false.
            if (src.hasWifiProviderInfo()) {
                addProperty("wifiProvider", src.wifiProviderName)
                addProperty("supportsIpv6", src.supportsIpV6())
                if (src.wifiProviderAsn.isNotEmpty()) addProperty("wifiProviderAsn", src.wifiProviderAsn)
            }
            if (src.hasPerformance()) {
                add("performance", gson.toJsonTree(src, ConfigProvider::class.java))
            }

            // The optional link speeds are written only when non-null, and each is read back as
            // null when its key is absent.
            src.rxLinkSpeedMbps?.also { rx ->
                addProperty("rxLinkSpeedMbps", rx)
            }

            src.maxSupportedRxLinkSpeedMbps?.also { maxRx ->
                addProperty("maxSupportedRxLinkSpeedMbps", maxRx)
            }

            src.txLinkSpeedMbps?.also { tx ->
                addProperty("txLinkSpeedMbps", tx)
            }

            src.maxSupportedTxLinkSpeedMbps?.also { maxTx ->
                addProperty("maxSupportedTxLinkSpeedMbps", maxTx)
            }

            // Both values are stored as numeric codes and mapped back with fromCode; a missing key
            // gives WS_UNKNOWN or UNKNOWN.
            addProperty("standard", src.standard.code)
            addProperty("security", src.security.code)
            // isConnected is stored under "isWifiOffloading"; without that key WifiDataJson uses
            // UnknownWifiInfo.isConnected.
            addProperty("isWifiOffloading", src.isConnected)

        }
    }

    /**
     * Every stored value is parsed once in the constructor, so a malformed field fails when the
     * wrapper is built, not when the value is accessed.
     */
    class WifiDataJson(json: JsonObject) : WifiInfo2 {

        override val wifiSsid: String =
            if (json.has("ssid")) json.get("ssid").asString else ""

        /**
         * Backs publicIp, matching the key that serialize uses for publicIp.
         */
        private val ssidHash = json.get("ssidHash")?.asString ?: ""
        override val wifiBssid: String =
            if (json.has("bssid")) json.get("bssid").asString else ""

        override val frequency: Int = json.get("frequency").asInt
        override val linkSpeedInMbps: Int = json.get("linkSpeed").asInt
        override val rssi: Int = json.get("rssi").asInt
        override val wifiProviderName: String = json.get("wifiProvider")?.asString ?: ""
        private val supportsIpv6 = json.get("supportsIpv6")?.asBoolean ?: false
        override val wifiProviderAsn: String = json.get("wifiProviderAsn")?.asString ?: ""

        override val rxLinkSpeedMbps: Int? = json.get("rxLinkSpeedMbps")?.asInt
        override val maxSupportedRxLinkSpeedMbps: Int? = json.get("maxSupportedRxLinkSpeedMbps")?.asInt
        override val txLinkSpeedMbps: Int? = json.get("txLinkSpeedMbps")?.asInt
        override val maxSupportedTxLinkSpeedMbps: Int? = json.get("maxSupportedTxLinkSpeedMbps")?.asInt

        override val standard: WifiStandard = json.get("standard")?.asInt?.let { WifiStandard.fromCode(it) } ?: WifiStandard.WS_UNKNOWN
        override val security: WifiSecurityType = json.get("security")?.asInt?.let { WifiSecurityType.fromCode(it) } ?: WifiSecurityType.UNKNOWN
        /**
         * privateIp is never stored, so it is always empty after a round trip.
         */
        override val privateIp: String
            get() = ""

        private val isWifiOffloading = json.get("isWifiOffloading")?.asBoolean
            ?: WifiInfo2.UnknownWifiInfo.isConnected

        /**
         * A present "performance" object is parsed by WifiDataPerformanceSerializer; either config
         * can still come back null if that object lacks any key of its group.
         */
        private val performance: ConfigProvider? = json.get("performance")?.asJsonObject?.let { gson.fromJson(it, ConfigProvider::class.java) }

        override fun getCurrentConfig(): ElapsedStats? = performance?.currentConfig

        override fun getDefaultConfig(): ParcelDataReader? = performance?.defaultConfig

        /**
         * band, channel and hasWifiProviderInfo delegate to WifiInfo2's own implementations
         * instead of stored keys.
         */
        override val band: WifiBand
            get() = super.band

        override val channel: Int
            get() = super.channel

        override val publicIp: String
            get() = ssidHash

        override val isConnected: Boolean = isWifiOffloading

        override fun hasWifiProviderInfo(): Boolean = super.hasWifiProviderInfo()

        /**
         * A deserialized instance always reports isUnknown as false, whatever the object held.
         */
        override val isUnknown: Boolean = false

        override fun supportsIpV6(): Boolean = supportsIpv6

        override fun toJsonString(): String = super.toJsonString()
    }

    class WifiDataPerformanceSerializer : ItemSerializer<ConfigProvider> {

        companion object {}

        /**
         * A null json gives null; an element that is not an object throws ClassCastException.
         */
        override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): ConfigProvider? {
            return json?.let { WifiPerformanceJson(it as JsonObject) }
        }

        override fun serialize(rf: ConfigProvider?, type: Type?, context: JsonSerializationContext?): JsonElement {
            return JsonObject().apply {
                // Counters and averages are written independently; with only currentConfig set,
                // the object holds just rxSuccess, txSuccess, txBad and txRetries. The keys pair
                // with the ElapsedStats members as minMillis, maxMillis, averageMillis and
                // totalMillis, and with the ParcelDataReader members as average, min, max and
                // median; WifiPerformanceJson reads them back with the same pairing.
                rf?.currentConfig?.let {
                    addProperty("rxSuccess", it.minMillis)
                    addProperty("txSuccess", it.maxMillis)
                    addProperty("txBad", it.averageMillis)
                    addProperty("txRetries", it.totalMillis)
                }
                rf?.defaultConfig?.let {
                    addProperty("rxSuccessfulAvg", it.average)
                    addProperty("txSuccessfulAvg", it.min)
                    addProperty("txLostAvg", it.max)
                    addProperty("txRetriedAvg", it.median)
                }
            }
        }

        class WifiPerformanceJson(json: JsonObject) : ConfigProvider {

            private val rxSuccess = json.get("rxSuccess")?.asLong
            private val txSuccess = json.get("txSuccess")?.asLong
            private val txBad = json.get("txBad")?.asLong
            private val txRetries = json.get("txRetries")?.asLong

            /**
             * The four counters form one ElapsedStats only when all of them are present; if any
             * key is missing, getCurrentConfig returns null and the other values are dropped. For
             * example, rxSuccess, txSuccess and txBad without txRetries yield no counters at all.
             */
            private val counters: ElapsedStats? =
                if (rxSuccess != null && txSuccess != null && txBad != null && txRetries != null) {
                    object : ElapsedStats {
                        override fun getMinMillis(): Long = rxSuccess
                        override fun getMaxMillis(): Long = txSuccess
                        override fun getTotalMillis(): Long = txRetries
                        override fun getAverageMillis(): Long = txBad
                    }
                } else {
                    null
                }

            private val rxSuccessfulAvg = json.get("rxSuccessfulAvg")?.asDouble
            private val txSuccessfulAvg = json.get("txSuccessfulAvg")?.asDouble
            private val txLostAvg = json.get("txLostAvg")?.asDouble
            private val txRetriedAvg = json.get("txRetriedAvg")?.asDouble

            /**
             * The averages follow the same all-or-nothing rule, read as doubles:
             * {"rxSuccessfulAvg":1.5,"txSuccessfulAvg":0.9,"txLostAvg":0.1} without txRetriedAvg
             * makes getDefaultConfig return null.
             */
            private val averageStats: ParcelDataReader? =
                if (rxSuccessfulAvg != null && txSuccessfulAvg != null && txLostAvg != null && txRetriedAvg != null) {
                    object : ParcelDataReader {
                        override fun getAverage(): Double = rxSuccessfulAvg
                        override fun getMin(): Double = txSuccessfulAvg
                        override fun getMax(): Double = txLostAvg
                        override fun getMedian(): Double = txRetriedAvg
                    }
                } else {
                    null
                }

            override fun getCurrentConfig(): ElapsedStats? = counters

            override fun getDefaultConfig(): ParcelDataReader? = averageStats


        }
    }

}
