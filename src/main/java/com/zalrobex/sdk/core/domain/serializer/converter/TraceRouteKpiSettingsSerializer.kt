/*
 * Converts TraceRoute KPI settings to and from a flat JSON object with Gson. serialize writes the
 * host list as a JSON string array, followed by three scalar properties. deserialize wraps the
 * object in JsonKpiSettings, which reads each key once when it is built and falls back to
 * TraceRouteKpiSettings.Default for each key on its own. Both directions use the companion's key
 * names, list type and plain Gson instance, so changing a key there changes reading and writing
 * together.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteKpiSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TraceRouteKpiSettingsSerializer : ItemSerializer<TraceRouteKpiSettings> {
    /**
     * A null source returns null, not an empty object.
     */
    override fun serialize(src: TraceRouteKpiSettings?, srcType: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            add(destinationListKey, gson.toJsonTree(src.hosts, listType))
            addProperty(autoTestKey, src.isEnabled)
            addProperty(banTimeKey, src.maxHops)
            addProperty(saveResultKey, src.isUploadEnabled)
        }
    }

    /**
     * A null element returns null, and any element that is not a JsonObject makes the cast throw
     * ClassCastException.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TraceRouteKpiSettings? = json?.let { JsonKpiSettings(it as JsonObject) }

    companion object {
        private val destinationListKey = "destinationList"
        private val autoTestKey = "autoTest"
        private val banTimeKey = "banTimeMinutes"
        private val saveResultKey = "saveResult"
        /**
         * The TypeToken keeps the List<String> element type, which Gson needs both to write the
         * hosts as a string array and to read them back as strings.
         */
        private val listType = object : TypeToken<List<String>>() {}.type
        private val gson: Gson = GsonBuilder().create()
    }

    /**
     * Every value is parsed once in the constructor, so later changes to the source JsonObject are
     * not seen through this object.
     */
    class JsonKpiSettings(json: JsonObject) : TraceRouteKpiSettings {
        override val isUploadEnabled: Boolean get() = saveResult
        override val isEnabled: Boolean get() = autoTest
        override val maxHops: Int get() = banTimeMinutes
        override val hosts: List<String> get() = destinationList

        /**
         * The first let is not a safe call, so an absent key passes null into it and the inner
         * ?.let turns that into null for the Elvis default. An empty array gives an empty list,
         * not the default.
         */
        private val destinationList: List<String> =
            json[destinationListKey]?.asJsonArray.let { jsonElement ->
                jsonElement?.let { gson.fromJson<List<String>>(it, listType) }
            } ?: TraceRouteKpiSettings.Default.hosts

        private val autoTest: Boolean =
            json[autoTestKey]?.asBoolean ?: TraceRouteKpiSettings.Default.isEnabled

        private val banTimeMinutes =
            json[banTimeKey]?.asInt ?: TraceRouteKpiSettings.Default.maxHops

        private val saveResult =
            json[saveResultKey]?.asBoolean ?: TraceRouteKpiSettings.Default.isUploadEnabled
    }
}
