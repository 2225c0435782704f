/*
 * Describes one Wi-Fi scan result and derives its band and channel number from its frequency in
 * MHz. The companion converts lists of results to and from JSON with a lazily built serializer.
 * Both wifiBand and getChannel default to the frequency property, so an implementation supplies
 * only the fields.
 */
package com.zalrobex.sdk.core.domain.controller.data.wifi.scan

import com.zalrobex.weplansdk.ChannelWidth
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.WifiBand
import com.google.gson.reflect.TypeToken
import kotlin.math.min

interface ScanWifiData {

    fun wifiBand(): WifiBand = WifiBand.from(frequency)

    /**
     * Two linear formulas cover two frequency windows, with a fixed table as the fallback; -1
     * means no match. Example: 2437 gives (2437-2412)/5+1 = 6, and 5180 gives (5180-5170)/5+34 =
     * 36.
     */
    fun getChannel(freq: Int = frequency): Int {
        if (freq in 2412 until 2484) {
            // Without min, 2482 would give (2482-2412)/5+1 = 15, so the result is capped at 14.
            return min(14, ((freq - 2412) / 5) + 1)
        }

        if (freq in 5170 until 5826) {
            return ((freq - 5170) / 5) + 34
        }

        return when(freq) {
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
            // 2484 lies at the first window's exclusive end, so it reaches this table and maps to
            // 14; a frequency outside every case, such as 5900, returns -1.
            2484 -> 14
            else -> -1
        }
    }

    val elapsedTimeInMillis: Long
    val SSID: String
    val bssid: String
    val frequency: Int
    val security: String
    val rssi: Int
    val band: ChannelWidth
    val channelWidth: Int?

    companion object {

        private val Serializer: JsonConverter<ScanWifiData> by lazy {
            SerializerFactory.createSerializer(ScanWifiData::class.java)
        }

        private val ListType = object : TypeToken<List<ScanWifiData>>() {}

        fun toJson(deviceList: List<ScanWifiData>): String {
            return Serializer.toJsonList(deviceList, ListType)
        }

        fun fromJsonList(serialized: String?): List<ScanWifiData> {
            return serialized?.let { Serializer.fromJsonList(it, ListType) } ?: listOf()
        }
    }

}
