/*
 * Converts YoutubeSettings to and from JSON by splitting them into two sub-objects, kpiSettings
 * and params. A Gson built once in the companion object turns each sub-object into
 * YoutubeKpiSettings or YoutubeParams. On reading, deserialize wraps the incoming object in
 * YoutubeSettingsImpl, which parses both values eagerly in its initializers. On writing, serialize
 * emits an object with the same two keys, so whatever it writes reads back through deserialize.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class YoutubeSettingsSerializer: ItemSerializer<YoutubeSettings> {

    companion object {
        /**
         * The Gson instance is created on first access and then shared by every
         * YoutubeSettingsImpl and every serialize call; Kotlin's default lazy is synchronized, so
         * concurrent first use builds it only once.
         */
        private val serializerLazy = lazy {
            SerializerFactory.createGson(
                listOf(
                    YoutubeKpiSettings::class.java,
                    YoutubeParams::class.java
                )
            )
        }

        private val serializer: Gson
            get() = serializerLazy.value
    }

    class YoutubeSettingsImpl(json: JsonObject) : YoutubeSettings {
        /**
         * A missing "kpiSettings" key makes get return null, and the chain falls back to
         * YoutubeKpiSettings.Default; a present value that is not a JSON object makes asJsonObject
         * throw instead.
         */
        override val kpiSettings: YoutubeKpiSettings = json.get("kpiSettings")
            ?.asJsonObject
            ?.let {
                serializer.fromJson(
                    it,
                    YoutubeKpiSettings::class.java
                )
            } ?: YoutubeKpiSettings.Default

        /**
         * Same rule as kpiSettings: an absent "params" key yields YoutubeParams.Default.
         */
        override val params: YoutubeParams = json.get("params")
            ?.asJsonObject
            ?.let { serializer.fromJson(it, YoutubeParams::class.java) }
            ?: YoutubeParams.Default
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): YoutubeSettings? = json?.let {
        // A null element returns null, but a non-null element must be a JsonObject; an array or
        // primitive makes this cast throw ClassCastException.
        YoutubeSettingsImpl(it as JsonObject)
    }

    override fun serialize(
        src: YoutubeSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? = src?.let {
        // Keys and types here mirror the ones YoutubeSettingsImpl reads, so a serialized value
        // deserializes back to equal sub-objects.
        JsonObject().apply {
            add("kpiSettings", serializer.toJsonTree(it.kpiSettings, YoutubeKpiSettings::class.java))
            add("params", serializer.toJsonTree(it.params, YoutubeParams::class.java))
        }
    }
}
