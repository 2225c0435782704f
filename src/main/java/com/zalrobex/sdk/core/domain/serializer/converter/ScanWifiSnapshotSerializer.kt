/*
 * Converts a Wi-Fi scan snapshot (CellSnapshot6) to and from JSON. Plain members go in as
 * properties. The nested SIM status, scanned list, connected Wi-Fi and location are handed to a
 * lazily built Gson shared through the companion. Reading builds a JsonScanWifiSnapshot that
 * decodes every key once, at construction, through that same Gson, so both directions use the same
 * adapters for the nested types.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellSnapshot6
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SimNetworkInfo
import com.zalrobex.weplansdk.WifiInfo2
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Writes a Wi-Fi scan snapshot: its date, the SIM status, the scanned list, the connected Wi-Fi and
 * the location when known, the mobility status (as its label) and the total Wi-Fi count.
 */
class ScanWifiSnapshotSerializer : ItemSerializer<CellSnapshot6> {

    /**
     * The date is split into epoch millis and timezone, and WeplanDate is rebuilt from the two on
     * read. The geo-referenced flag comes from isGeoReferenced() and is stored as a plain boolean.
     */
    override fun serialize(src: CellSnapshot6?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(TIMESTAMP, it.date.millis)
                addProperty(TIMEZONE, it.date.timezone)
                addProperty(GEO_REFERENCED, it.isGeoReferenced())
                // The interface class is passed as the declared type, so Gson picks the adapter
                // for SimNetworkInfo rather than for the runtime class of the value.
                add(SIM_CONNECTION_STATUS, gson.toJsonTree(it.simConnectionStatus, SimNetworkInfo::class.java))
                add(SCAN_WIFI_LIST, gson.toJsonTree(it.scanWifiList, scanWifiListType))
                // The connected Wi-Fi and the location are written only when non-null; an absent
                // key reads back as null.
                it.wifiData?.let { wifiData -> add(WIFI_DATA, gson.toJsonTree(wifiData, WifiInfo2::class.java)) }
                it.location?.let { location -> add(LOCATION, gson.toJsonTree(location, LocationReadable::class.java)) }
                // Mobility is stored as its label and rebuilt with DetectedActivityType.fromLabel;
                // an absent label reads as UNKNOWN.
                addProperty(MOBILITY_STATUS, it.mobilityStatus.label)
                addProperty(TOTAL_WIFI_COUNT, it.totalWifiCount)
            }
        }
    }

    /**
     * Only a JSON object is accepted; any other element fails the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellSnapshot6? {
        return json?.let { JsonScanWifiSnapshot(it as JsonObject) }
    }

    class JsonScanWifiSnapshot(json: JsonObject) : CellSnapshot6 {
        /**
         * An absent timestamp gives 0, and an absent timezone is passed on to WeplanDate as null.
         */
        override val date: WeplanDate = WeplanDate(json.get(TIMESTAMP)?.asLong ?: 0L, json.get(TIMEZONE)?.asString)
        private val geoReferenced: Boolean = json.get(GEO_REFERENCED)?.asBoolean ?: false
        /**
         * An absent SIM status falls back to SimNetworkInfo.UnknownSimNetwork.
         */
        override val simConnectionStatus: SimNetworkInfo = json.get(SIM_CONNECTION_STATUS)?.let {
            gson.fromJson(it, SimNetworkInfo::class.java)
        } ?: SimNetworkInfo.UnknownSimNetwork
        /**
         * The value must be a JSON array. It is decoded with the generic list type, so each
         * element goes through the ScanWifiData adapter, and an absent key gives an empty list.
         */
        override val scanWifiList: List<ScanWifiData> = json.get(SCAN_WIFI_LIST)?.asJsonArray?.let {
            gson.fromJson<List<ScanWifiData>>(it, scanWifiListType)
        } ?: emptyList()
        override val wifiData: WifiInfo2? = json.get(WIFI_DATA)?.let { gson.fromJson(it, WifiInfo2::class.java) }
        override val location: LocationReadable? = json.get(LOCATION)?.let { gson.fromJson(it, LocationReadable::class.java) }
        override val mobilityStatus: DetectedActivityType =
            json.get(MOBILITY_STATUS)?.asString?.let { DetectedActivityType.fromLabel(it) } ?: DetectedActivityType.UNKNOWN
        /**
         * This relies on scanWifiList being set above it. For example, an absent count with three
         * scanned networks reads as 3.
         */
        override val totalWifiCount: Int = json.get(TOTAL_WIFI_COUNT)?.asInt ?: scanWifiList.size

        override fun isGeoReferenced(): Boolean = geoReferenced
    }

    private companion object {
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val GEO_REFERENCED = "geoReferenced"
        const val SIM_CONNECTION_STATUS = "simConnectionStatus"
        const val SCAN_WIFI_LIST = "scanWifiList"
        const val WIFI_DATA = "wifiData"
        const val LOCATION = "location"
        const val MOBILITY_STATUS = "mobilityStatus"
        const val TOTAL_WIFI_COUNT = "totalWifiCount"

        /**
         * The TypeToken keeps the element type of List<ScanWifiData>, which a plain class literal
         * would lose to erasure.
         */
        val scanWifiListType: Type = object : TypeToken<List<ScanWifiData>>() {}.type
        /**
         * Built on first use and then shared by every serialize and deserialize call. It covers
         * the four nested types listed.
         */
        val gson: Gson by lazy {
            SerializerFactory.createGson(
                listOf(SimNetworkInfo::class.java, ScanWifiData::class.java, WifiInfo2::class.java, LocationReadable::class.java)
            )
        }
    }
}
