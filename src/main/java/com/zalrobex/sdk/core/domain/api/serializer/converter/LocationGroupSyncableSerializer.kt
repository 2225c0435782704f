/*
 * Serializes a timed location group. A DatableKpiSerializer built with "timestampStart" and
 * "timezone" produces the base object. Then sample and end timestamps, duration, location, event
 * count, distance limit, wifi scans and the mobility label are appended. A private Gson with
 * hierarchy adapters for WifiInfo2, ScanWifiData and LocationReadable writes the nested values,
 * and it does not HTML-escape characters such as < or =.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.converter.LocationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiDataSerializer
import com.zalrobex.weplansdk.TimedIdentity
import com.zalrobex.weplansdk.WifiInfo2

import java.lang.reflect.Type

internal class LocationGroupSyncableSerializer: JsonSerializer<TimedIdentity> {

    companion object {
        /**
         * A single instance, shared by all calls and built with the two string arguments.
         */
        private val groupKpiSerializer = DatableKpiSerializer(
            "timestampStart",
            "timezone"
        )

        /**
         * Hierarchy adapters also cover subclasses and implementations of the registered types, so
         * any LocationReadable or ScanWifiData subtype goes through its serializer.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeHierarchyAdapter(WifiInfo2::class.java, WifiDataSerializer())
                .registerTypeHierarchyAdapter(ScanWifiData::class.java, ScanWifiSerializer())
                .registerTypeHierarchyAdapter(LocationReadable::class.java, LocationSerializer())
                .create()
        }
    }

    override fun serialize(
        src: TimedIdentity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null group produces null rather than an empty object.
        if (src == null) {
            return null
        }

        // The result of serialize is cast without a null check, so it must always be a
        // JsonObject.
        return (groupKpiSerializer.serialize(src, typeOfSrc, context) as JsonObject).run {
            // The sample timestamp passes through toLocalDate() before millis, while timestampEnd
            // takes millis straight from dateEnd.
            this.addProperty("timestampSample", src.dateSample.toLocalDate().millis)
            this.addProperty("timestampEnd", src.dateEnd.millis)
            this.addProperty("duration", src.durationInMillis)

            // Using LocationReadable as the declared type routes the location through
            // LocationSerializer.
            this.add("location", gson.toJsonTree(src.location, LocationReadable::class.java))
            this.addProperty("count", src.eventCount)
            this.addProperty("limit", src.limitInMeters)

            // The TypeToken supplies the element type, so each scan is written by
            // ScanWifiSerializer.
            this.add("wifiScanList", gson.toJsonTree(src.scanWifiList, object : TypeToken<List<ScanWifiData>>() {}.type))

            this.addProperty("mobility", src.mobilityStatus.label)
            this
        }
    }
}
