/*
 * Converts ProfileSettings to a flat JSON object with nine keys and back. serialize writes each
 * property, the two string lists as arrays and lastUpdate as its millis. deserialize wraps the
 * object in a private class that reads all nine keys once, when it is built, falling back key by
 * key to DefaultProfileSettings. Null input gives null in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ProfileSettings
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The SDK's data settings under their own names; the last update is written as epoch millis. A
 * missing key reads as the value of ProfileSettings.DefaultProfileSettings.
 */
class DataInfoSettingsSerializer : ItemSerializer<ProfileSettings> {
    override fun serialize(src: ProfileSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(VERSION, it.version)
            addProperty(ENABLED, it.isEnabled)
            add(ALLOWED_SOURCES, it.allowedSources.toJsonArray())
            add(FILTERED_EVENTS, it.filteredEvents.toJsonArray())
            // Only the millisecond value is stored, and on read it is rebuilt with
            // WeplanDate(millis).
            addProperty(LAST_UPDATE, it.lastUpdate.millis)
            addProperty(RETRY_LIMIT, it.retryLimit)
            addProperty(LEGACY_MODE, it.isLegacyMode)
            addProperty(WIFI_ONLY, it.isWifiOnly)
            addProperty(BATCH_SIZE, it.batchSize)
        }
    }

    /**
     * The element is cast to JsonObject, so a JSON array, primitive or JsonNull throws
     * ClassCastException here.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ProfileSettings? = json?.let { JsonDataInfoSettings(it as JsonObject) }

    private class JsonDataInfoSettings(json: JsonObject) : ProfileSettings {
        /**
         * The default object is consulted only for keys that are absent from the JSON.
         */
        private val default = ProfileSettings.DefaultProfileSettings

        override val version: Int = json[VERSION]?.asInt ?: default.version
        override val isEnabled: Boolean = json[ENABLED]?.asBoolean ?: default.isEnabled
        /**
         * An empty array keeps an empty list. Only a missing key takes the default list, and
         * filteredEvents below works the same way.
         */
        override val allowedSources: List<String> =
            json[ALLOWED_SOURCES]?.asJsonArray?.map { it.asString } ?: default.allowedSources
        override val filteredEvents: List<String> =
            json[FILTERED_EVENTS]?.asJsonArray?.map { it.asString } ?: default.filteredEvents
        /**
         * {"lastUpdate": 0} gives WeplanDate(0), not the default date, since only an absent key
         * falls back.
         */
        override val lastUpdate: WeplanDate = json[LAST_UPDATE]?.asLong?.let { WeplanDate(it) } ?: default.lastUpdate
        override val retryLimit: Int = json[RETRY_LIMIT]?.asInt ?: default.retryLimit
        override val isLegacyMode: Boolean = json[LEGACY_MODE]?.asBoolean ?: default.isLegacyMode
        override val isWifiOnly: Boolean = json[WIFI_ONLY]?.asBoolean ?: default.isWifiOnly
        /**
         * Every property is read eagerly in the constructor, so a key holding the wrong JSON type
         * fails while the object is built, not when the property is read.
         */
        override val batchSize: Int = json[BATCH_SIZE]?.asInt ?: default.batchSize
    }

    companion object {
        private const val VERSION = "version"
        private const val ENABLED = "enabled"
        private const val ALLOWED_SOURCES = "allowedSources"
        private const val FILTERED_EVENTS = "filteredEvents"
        private const val LAST_UPDATE = "lastUpdate"
        private const val RETRY_LIMIT = "retryLimit"
        private const val LEGACY_MODE = "legacyMode"
        private const val WIFI_ONLY = "wifiOnly"
        private const val BATCH_SIZE = "batchSize"

        /**
         * Copies the strings in order into a new JsonArray, used for both allowedSources and
         * filteredEvents.
         */
        private fun List<String>.toJsonArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it) } }
    }
}
