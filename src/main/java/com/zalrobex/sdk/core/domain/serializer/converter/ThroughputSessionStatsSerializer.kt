/*
 * Converts ThroughputSessionStats values to and from Gson JSON objects with the short keys sum,
 * avg, min, max, sdev, median and count. serialize writes the seven statistics into a new
 * JsonObject, and JsonSessionStats reads them back once at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ThroughputSessionStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ThroughputSessionStatsSerializer : ItemSerializer<ThroughputSessionStats> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): ThroughputSessionStats? {
        return json?.let { JsonSessionStats(it as JsonObject)}
    }

    override fun serialize(
        stats: ThroughputSessionStats?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return stats?.let {
            JsonObject().apply {
                addProperty("sum", it.sumBytes)
                addProperty("avg", it.averageBytes)
                addProperty("min", it.minBytes)
                addProperty("max", it.maxBytes)
                addProperty("sdev", it.standardDeviationBytes)
                addProperty("median", it.medianBytes)
                addProperty("count", it.snapshotCount)
            }
        }
    }

    /**
     * There are no defaults here: every key must be present with a value, because a missing key
     * makes the lookup null and the read throws a NullPointerException, which aborts the whole
     * deserialization.
     */
    class JsonSessionStats(json: JsonObject): ThroughputSessionStats {
        /**
         * Delegates to the interface's default implementation.
         */
        override fun toJsonString(): String {
            return super.toJsonString()
        }

        override val sumBytes: Long = json["sum"].asLong
        override val averageBytes: Double = json["avg"].asDouble
        override val minBytes: Long = json["min"].asLong
        override val maxBytes: Long = json["max"].asLong
        override val standardDeviationBytes: Double = json["sdev"].asDouble
        override val medianBytes: Double = json["median"].asDouble
        override val snapshotCount: Int = json["count"].asInt
    }
}
