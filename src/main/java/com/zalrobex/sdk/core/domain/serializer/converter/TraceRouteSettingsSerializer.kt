/*
 * Converts TraceRoute settings to and from an object holding two nested objects, "kpiSettings" and
 * "params". Each nested object is converted by a Gson that SerializerFactory.createGson builds
 * from the two settings classes. serialize and JsonSettings share one lazily built Gson, so the
 * factory call runs on the first conversion in either direction rather than when the class loads.
 * A missing nested object falls back to the matching Default instance.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TraceRouteSettingsSerializer : ItemSerializer<TraceRouteSettings> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TraceRouteSettings? {
        // A null element returns null, and an element that is not a JsonObject makes the cast
        // throw.
        return json?.let { JsonSettings(it as JsonObject) }
    }

    override fun serialize(
        src: TraceRouteSettings?,
        srcType: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Gson picks its adapter from the declared interface class passed here, not from
                // the runtime class of src.kpiSettings. The same applies to params on the next
                // line.
                add("kpiSettings", gsonLazy.value.toJsonTree(src.kpiSettings, TraceRouteKpiSettings::class.java))
                add("params", gsonLazy.value.toJsonTree(src.params, TraceRouteParams::class.java))
            }
        }
    }

    /**
     * Both properties are resolved once in the constructor. An absent key falls back to the
     * Default, but a JSON null or a non-object value at that key makes asJsonObject throw.
     */
    class JsonSettings(json: JsonObject) : TraceRouteSettings {
        override val kpiSettings: TraceRouteKpiSettings =
            json["kpiSettings"]?.asJsonObject?.let {
                gsonLazy.value.fromJson(
                    it,
                    TraceRouteKpiSettings::class.java
                )
            }
                ?: TraceRouteKpiSettings.Default

        override val params: TraceRouteParams = json["params"]?.asJsonObject?.let {
            gsonLazy.value.fromJson(
                it,
                TraceRouteParams::class.java
            )
        }
            ?: TraceRouteParams.Default
    }

    /**
     * Kotlin's lazy uses synchronized initialization by default, so the Gson is built at most once
     * and then shared by every serializer instance and every JsonSettings.
     */
    companion object {
        // Built on first use
        private val gsonLazy: Lazy<Gson> = lazy {
            SerializerFactory.createGson(
                listOf(
                    TraceRouteKpiSettings::class.java,
                    TraceRouteParams::class.java
                )
            )
        }
    }
}
