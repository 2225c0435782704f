/*
 * Converts a NetworkInfo4 into a flat Gson JsonObject and back. serialize reads every property of
 * the source at once and writes it under a fixed key, turning the five nested objects into trees
 * with the shared gson instance. deserialize wraps the JsonObject in DeviceSnapshot, which parses
 * each key lazily on first access with that same gson. Keys and properties must pair up the same
 * way on both sides: for example, telephonyState is written under "memory" and read back from
 * "memory" as telephonyState.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.CellSummary
import com.zalrobex.weplansdk.Connectivity
import com.zalrobex.weplansdk.MemoryStatus
import com.zalrobex.weplansdk.NetworkInfo4
import com.zalrobex.weplansdk.ScreenOrientation
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.StorageStatus
import com.zalrobex.weplansdk.ToggleState
import com.zalrobex.weplansdk.ToggleState2
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class DeviceSnapshotSerializer : ItemSerializer<NetworkInfo4> {

    companion object {
        /**
         * Built on first access through gsonLazy from the five nested classes this file writes, so
         * serialize and DeviceSnapshot share one instance and neither pays for it until it is
         * needed.
         */
        private val gson: Gson
            get() = gsonLazy.value

        private val gsonLazy = lazy {
            SerializerFactory.createGson(
                listOf(
                    CellSummary::class.java,
                    MemoryStatus::class.java,
                    StorageStatus::class.java,
                    BatteryInfo::class.java,
                    Connectivity::class.java
                )
            )
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NetworkInfo4? {
        // A null element gives null; an element that is not a JsonObject fails the cast and throws
        // ClassCastException.
        return json?.let { DeviceSnapshot(it as JsonObject) }
    }

    override fun serialize(
        src: NetworkInfo4?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source returns null instead of an empty object.
        return src?.let {
            JsonObject().apply {
                // Stored as a plain millisecond Long; DeviceSnapshot rebuilds it with
                // WeplanDate(Long), and a missing key becomes WeplanDate(0L).
                addProperty("timestamp", src.now.millis)
                addProperty("deviceUpMillis", src.elapsedMillis)

                // Each call passes the declared class, so gson writes the value as that class
                // rather than as its runtime subtype, matching the class DeviceSnapshot later
                // reads it back as.
                add("memory", gson.toJsonTree(src.telephonyState, MemoryStatus::class.java))
                add("storage", gson.toJsonTree(src.identity, StorageStatus::class.java))
                add("battery", gson.toJsonTree(src.batteryInfo, BatteryInfo::class.java))
                add("cpu", gson.toJsonTree(src.connectionType, CellSummary::class.java))
                add("idle", gson.toJsonTree(src.connectivity, Connectivity::class.java))

                // These three booleans sit under keys unlike their property names; DeviceSnapshot
                // reverses the pairing, with isPowerConnected from "powerSaverMode" and isRoaming
                // from "hostAppActive".
                addProperty("powerSaverMode", src.isPowerConnected)
                addProperty("hostAppActive", src.isRoaming)
                addProperty("screenOn", src.isScreenOn)

                // Orientation and data saver are stored as plain numbers, degrees and code.
                // Reading them back depends on ScreenOrientation.fromDegrees and ToggleState.fromCode
                // accepting the same numbers.
                addProperty("orientation", src.orientation.degrees)
                addProperty("dataSaver", src.radioType.code)
            }
        }
    }

    /**
     * Keeps the JsonObject and parses each value only when its property is first read, then caches
     * it, so an unreadable key fails only when that property is used.
     */
    class DeviceSnapshot(json: JsonObject): NetworkInfo4 {
        private val timestamp: WeplanDate by lazy {
            json.get("timestamp")?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
        }

        private val deviceUpMillis: Long by lazy {
            json.get("deviceUpMillis")?.asLong ?: 0
        }

        private val memory: MemoryStatus by lazy {
            // The nested objects are rebuilt by the shared gson as the same declared classes that
            // serialize wrote them with.
            gson.fromJson(json.getAsJsonObject("memory"), MemoryStatus::class.java)
        }

        private val storage: StorageStatus by lazy {
            gson.fromJson(json.getAsJsonObject("storage"), StorageStatus::class.java)
        }

        private val cpu: CellSummary by lazy {
            gson.fromJson(json.getAsJsonObject("cpu"), CellSummary::class.java)
        }

        private val battery: BatteryInfo by lazy {
            gson.fromJson(json.getAsJsonObject("battery"), BatteryInfo::class.java)
        }

        private val idle: Connectivity by lazy {
            gson.fromJson(json.getAsJsonObject("idle"), Connectivity::class.java)
        }

        private val powerSaverMode: Boolean by lazy {
            // A missing key falls back to ToggleState2.Unknown.isEnabled() here, to
            // ScreenState.UNKNOWN.isActive for screenOn, and to false for hostAppActive.
            json.get("powerSaverMode")?.asBoolean ?: ToggleState2.Unknown.isEnabled()
        }

        private val screenOn: Boolean by lazy {
            json.get("screenOn")?.asBoolean ?: ScreenState.UNKNOWN.isActive
        }

        private val screenOrientation: ScreenOrientation by lazy {
            // A missing orientation maps to Unknown; a present number is handed to fromDegrees unchanged.
            json.get("orientation")?.asInt?.let{ ScreenOrientation.fromDegrees(it) } ?: ScreenOrientation.Unknown
        }

        private val hostAppActive: Boolean by lazy {
            json.get("hostAppActive")?.asBoolean ?: false
        }

        private val dataSaver: ToggleState by lazy {
            // A missing code becomes ToggleState.Unknown; a present code is handed to fromCode as
            // written, e.g. a stored 2 becomes fromCode(2).
            json.get("dataSaver")?.asInt?.let{ ToggleState.fromCode(it) } ?: ToggleState.Unknown
        }

        /**
         * Each override returns the cached value parsed from the key that serialize wrote that
         * property under, e.g. elapsedMillis comes from "deviceUpMillis".
         */
        override val elapsedMillis: Long get() = deviceUpMillis

        override val orientation: ScreenOrientation get() = screenOrientation

        override val connectionType: CellSummary get() = cpu

        override val radioType: ToggleState get() = dataSaver

        override val isPowerConnected: Boolean get() = powerSaverMode

        override val telephonyState: MemoryStatus get() = memory

        override val isScreenOn: Boolean get() = screenOn

        override val batteryInfo: BatteryInfo get() = battery

        override val connectivity: Connectivity get() = idle

        override val identity: StorageStatus get() = storage

        override val isRoaming: Boolean get() = hostAppActive

        override val now: WeplanDate get() = timestamp
    }

}
