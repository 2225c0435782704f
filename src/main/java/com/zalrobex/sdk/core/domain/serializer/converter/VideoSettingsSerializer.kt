/*
 * Converts a DataCollectionPolicy to and from a Gson JsonObject whose keys differ from the
 * policy's property names. serialize writes each property under a fixed key. deserialize wraps the
 * object in JsonVideoSettings, which reads those keys back once in its init block. Both directions
 * share one lazily created Gson from SerializerFactory and two TypeTokens held in the companion
 * object. On read, any missing key falls back to the matching value of
 * DataCollectionPolicy.DefaultDataCollectionPolicy, so a partial or empty object still yields a
 * complete policy.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.DataCollectionPolicy
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class VideoSettingsSerializer: ItemSerializer<DataCollectionPolicy> {
    override fun serialize(src: DataCollectionPolicy?,
                           type: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        // A null policy gives null rather than an empty object.
        src ?: return null
        // The key pairing is fixed: whitelist goes to mediaUriList2G, blacklist to mediaUriList3G,
        // excludedApps to mediaUriList4G, excludedSensors to mediaUriList5G and includedApps to
        // mediaUriListWifi. JsonVideoSettings must read each key back into the same property, or
        // values swap on a round trip.
        return JsonObject().apply {
            add("mediaUriList2G", gson.toJsonTree(src.whitelist, stringListType))
            add("mediaUriList3G", gson.toJsonTree(src.blacklist, stringListType))
            add("mediaUriList4G", gson.toJsonTree(src.excludedApps, stringListType))
            add("mediaUriList5G", gson.toJsonTree(src.excludedSensors, stringListType))
            add("mediaUriListWifi", gson.toJsonTree(src.includedApps, stringListType))
            // Battery states are stored as their integer codes and are turned back into
            // BatteryStatus values with BatteryStatus.fromCode on read.
            add("batteryStatusList", gson.toJsonTree(
                src.allowedBatteryStates.map { it.code },
                intListType))

            addProperty("delayTimeMinutes", src.intervalMinutes)
            addProperty("finishOnBufferLoad", src.isUploadOnlyWifi)
            addProperty("autoTest", src.isEnabled)
        }
    }

    override fun deserialize(json: JsonElement?,
                             type: Type?,
                             context: JsonDeserializationContext?): DataCollectionPolicy? {
        json ?: return null
        // A non-object element, such as an array, fails the cast with ClassCastException instead
        // of returning null.
        return JsonVideoSettings(json as JsonObject)
    }

    class JsonVideoSettings(json: JsonObject): DataCollectionPolicy {
        private val mediaUriList2G: List<String>
        private val mediaUriList3G: List<String>
        private val mediaUriList4G: List<String>
        private val mediaUriList5G: List<String>
        private val mediaUriListWifi: List<String>
        private val batteryStatusList: List<BatteryStatus>
        private val delayTimeMinutes: Int
        private val finishOnBufferLoad: Boolean
        private val autoTest: Boolean

        override val isEnabled: Boolean
            get() = autoTest

        override val whitelist: List<String>
            get() = mediaUriList2G

        override val blacklist: List<String>
            get() = mediaUriList3G

        override val allowedBatteryStates: List<BatteryStatus>
            get() = batteryStatusList

        override val excludedApps: List<String>
            get() = mediaUriList4G

        override val isUploadOnlyWifi: Boolean
            get() = finishOnBufferLoad

        override val includedApps: List<String>
            get() = mediaUriListWifi

        override val excludedSensors: List<String>
            get() = mediaUriList5G

        override val intervalMinutes: Int
            get() = delayTimeMinutes

        init {
            val default = DataCollectionPolicy.DefaultDataCollectionPolicy

            // A missing key makes getAsJsonArray return null, so the default is used. For example,
            // {"delayTimeMinutes": 15} gives intervalMinutes 15 and every other list and flag from
            // the default policy.
            mediaUriList2G = json.getAsJsonArray("mediaUriList2G")?.let {
                gson.fromJson<List<String>>(it, stringListType)
            } ?: default.whitelist

            mediaUriList3G = json.getAsJsonArray("mediaUriList3G")?.let {
                gson.fromJson<List<String>>(it, stringListType)
            } ?: default.blacklist

            mediaUriList4G = json.getAsJsonArray("mediaUriList4G")?.let {
                gson.fromJson<List<String>>(it, stringListType)
            } ?: default.excludedApps

            mediaUriList5G = json.getAsJsonArray("mediaUriList5G")?.let {
                gson.fromJson<List<String>>(it, stringListType)
            } ?: default.excludedSensors

            mediaUriListWifi = json.getAsJsonArray("mediaUriListWifi")?.let {
                gson.fromJson<List<String>>(it, stringListType)
            } ?: default.includedApps

            batteryStatusList = json.getAsJsonArray("batteryStatusList")?.let {
                gson.fromJson<List<Int>>(it, intListType)
                    .map { code -> BatteryStatus.fromCode(code) }
            } ?: default.allowedBatteryStates

            delayTimeMinutes = json["delayTimeMinutes"]?.asInt ?: default.intervalMinutes

            finishOnBufferLoad = json["finishOnBufferLoad"]?.asBoolean ?: default.isUploadOnlyWifi

            autoTest = json["autoTest"]?.asBoolean ?: default.isEnabled
        }
    }

    companion object {
        /**
         * Created on first use, then shared by serialize and by every JsonVideoSettings instance.
         */
        private val gson: Gson by lazy { SerializerFactory.createGson() }

        /**
         * The TypeTokens keep the element type that erasure would drop, so Gson reads each array
         * element as an Int or a String.
         */
        private val intListType: Type by lazy { object : TypeToken<List<Int>>() {}.type }
        private val stringListType: Type by lazy { object : TypeToken<List<String>>() {}.type }
    }
}
