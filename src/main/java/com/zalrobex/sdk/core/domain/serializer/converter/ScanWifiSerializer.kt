/*
 * Converts one scanned Wi-Fi network to and from a flat JSON object. serialize writes each member
 * under a key from Field, with the band as its numeric code. deserialize wraps the object in a
 * private ScanWifiData whose members are read once, at construction, with fixed fallbacks for
 * absent keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ChannelWidth
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes one scanned Wi-Fi network. The channel width is written only when known.
 */
class ScanWifiSerializer : ItemSerializer<ScanWifiData> {

    /**
     * A null source gives null. Every member except the channel width is always written.
     */
    override fun serialize(src: ScanWifiData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.ELAPSED_TIME, it.elapsedTimeInMillis)
                addProperty(Field.SSID, it.SSID)
                addProperty(Field.BSSID, it.bssid)
                addProperty(Field.FREQUENCY, it.frequency)
                addProperty(Field.SECURITY, it.security)
                addProperty(Field.RSSI, it.rssi)
                // Only the code is stored, and deserialize rebuilds the band with
                // ChannelWidth.fromCode.
                addProperty(Field.BAND, it.band.code)
                // No key is written for a null width, and an absent key reads back as null, so
                // null survives a round trip.
                it.channelWidth?.let { width -> addProperty(Field.CHANNEL_WIDTH, width) }
            }
        }
    }

    /**
     * Only a JSON object is accepted; any other element fails the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ScanWifiData? {
        return json?.let { DeserializedScanWifi(it as JsonObject) }
    }

    private class DeserializedScanWifi(json: JsonObject) : ScanWifiData {
        override val elapsedTimeInMillis: Long = json.get(Field.ELAPSED_TIME)?.asLong ?: 0L
        override val SSID: String = json.get(Field.SSID)?.asString ?: ""
        override val bssid: String = json.get(Field.BSSID)?.asString ?: ""
        /**
         * Absent keys read as fixed values rather than defaults from settings: 0 for the time,
         * empty strings, -1 for the frequency and Int.MIN_VALUE for the RSSI.
         */
        override val frequency: Int = json.get(Field.FREQUENCY)?.asInt ?: -1
        override val security: String = json.get(Field.SECURITY)?.asString ?: ""
        override val rssi: Int = json.get(Field.RSSI)?.asInt ?: Int.MIN_VALUE
        /**
         * An absent band passes -1 to ChannelWidth.fromCode.
         */
        override val band: ChannelWidth = ChannelWidth.fromCode(json.get(Field.BAND)?.asInt ?: -1)
        override val channelWidth: Int? = json.get(Field.CHANNEL_WIDTH)?.asInt
    }

    /**
     * The stored key names; changing one breaks reading data written before.
     */
    private object Field {
        const val ELAPSED_TIME = "elapsedTime"
        const val SSID = "ssid"
        const val BSSID = "bssid"
        const val FREQUENCY = "frequency"
        const val SECURITY = "security"
        const val RSSI = "rssi"
        const val BAND = "band"
        const val CHANNEL_WIDTH = "channelWidth"
    }
}
