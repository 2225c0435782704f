/*
 * Converts a TimeoutConfig to and from a Gson JsonObject that holds shortTimeout under
 * "loadWaitMillis" and longTimeout under "maxWaitMillis". Deserializing wraps the object in
 * WebAnalysisSettingsJson, which reads both keys once at construction and falls back to
 * DefaultTimeoutConfig for each missing key on its own.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.TimeoutConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class WebAnalysisSettingsSerializer: ItemSerializer<TimeoutConfig> {

    /**
     * A null json gives null; an element that is not an object makes the cast throw
     * ClassCastException.
     */
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): TimeoutConfig? {
        return json?.let { j ->
            WebAnalysisSettingsJson(j as JsonObject)
        }
    }

    override fun serialize(
        src: TimeoutConfig?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().apply {
            // A null src yields an empty object, which deserializes back to the default short and
            // long timeouts.
            src?.let {
                addProperty("loadWaitMillis", it.shortTimeout)
                addProperty("maxWaitMillis", it.longTimeout)
            }
        }
    }

    class WebAnalysisSettingsJson(json: JsonObject): TimeoutConfig {

        private val loadWaitMillis: Long = json.get("loadWaitMillis")?.asLong
            ?: TimeoutConfig.DefaultTimeoutConfig.shortTimeout

        private val maxWaitMillis: Long = json.get("maxWaitMillis")?.asLong
            ?: TimeoutConfig.DefaultTimeoutConfig.longTimeout

        override val shortTimeout: Long
            get() = loadWaitMillis

        override val longTimeout: Long
            get() = maxWaitMillis

        override fun toJsonString(): String {
            return super.toJsonString()
        }
    }
}
