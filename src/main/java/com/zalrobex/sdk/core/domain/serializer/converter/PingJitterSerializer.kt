/*
 * Converts ping jitter figures (min, max, avg) to and from a Gson JsonObject. Serialization writes
 * all three values, rounded to three decimals, only when none of them equals the -1.0 marker;
 * otherwise it writes an empty object. Deserialization wraps the object in JsonPingJitter, which
 * reads each key back and turns a missing or non-numeric value into -1.0. An empty object
 * therefore round-trips to a JitterInfo whose three values are all -1.0.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionTestResult.TestStats.JitterInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import java.util.Locale

class PingJitterSerializer: ItemSerializer<JitterInfo> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): JitterInfo {
        return JsonPingJitter(json as JsonObject)
    }

    override fun serialize(
        src: JitterInfo,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().apply {
            // Partial data is dropped as a whole: if even one value is -1.0, no key is written,
            // e.g. min 3.2, max -1.0, avg 5.0 gives {}.
            if (src.hasAllValues()) {
                addProperty(MIN_TAG, src.min.roundTo(3))
                addProperty(MAX_TAG, src.max.roundTo(3))
                addProperty(AVG_TAG, src.avg.roundTo(3))
            }
        }
    }

    /**
     * Example: 12.34567 formats as "12.346" and parses to 12.346. Any failure yields -1.0, the
     * same marker that hasAllValues and readDouble use for missing data.
     */
    private fun Double.roundTo(decimals: Int = 3): Double {
        return try {
            // Formatted in Locale.US, so the text parses back whatever digits the device locale writes
            String.format(Locale.US, "%.${decimals}f", this).replace(",", ".").toDouble()
        } catch (e: Exception) {
            -1.0
        }
    }

    private fun JitterInfo.hasAllValues(): Boolean {
        return (
            min != -1.0 &&
            max != -1.0 &&
            avg != -1.0
        )
    }

    internal class JsonPingJitter(json: JsonObject): JitterInfo {
        /**
         * Each value is read once, when the object is built, so later edits to the JsonObject do
         * not show through these properties.
         */
        override val min: Double = json.readDouble(MIN_TAG)
        override val max: Double = json.readDouble(MAX_TAG)
        override val avg: Double = json.readDouble(AVG_TAG)

        // Returns -1.0 when the key is missing or its value is not a number
        private fun JsonObject.readDouble(key: String): Double {
            try {
                if (has(key)) {
                    return get(key).asDouble
                }
            } catch (e: NumberFormatException) {
            }
            return -1.0
        }
    }

    companion object {
        private const val MIN_TAG = "min"
        private const val MAX_TAG = "max"
        private const val AVG_TAG = "avg"
    }
}
