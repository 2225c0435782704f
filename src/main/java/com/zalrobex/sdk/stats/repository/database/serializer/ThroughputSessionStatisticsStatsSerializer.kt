/*
 * Converts ThroughputSessionStatisticsStat values to and from flat Gson JSON objects. serialize
 * unwraps each DataConsumption statistic into its raw byte count and writes the snapshot count as
 * an integer, using the short keys in the companion. deserialize hands the object to
 * DeserializeThroughputStatsSession, which reads every key once when it is built and makes a
 * DataConsumption on each property access. Both directions share the same key constants, so
 * renaming one makes already-stored JSON unreadable.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat

import java.lang.reflect.Type

class ThroughputSessionStatisticsStatsSerializer: JsonSerializer<ThroughputSessionStatisticsStat>,
    JsonDeserializer<ThroughputSessionStatisticsStat> {

    companion object {
        private const val SUM = "sum"
        private const val AVERAGE = "avg"
        private const val MIN = "min"
        private const val MAX = "max"
        private const val SDEV = "sdev"
        private const val MEDIAN = "median"
        private const val COUNT = "count"
    }

    override fun serialize(
        src: ThroughputSessionStatisticsStat?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return when (src) {
            null -> null
            else -> {
                JsonObject().apply {
                    // Only byte counts are stored, with no readable string. For example, a
                    // 1500-byte sum becomes "sum": 1500.
                    addProperty(SUM, src.sumBytes.bytes)
                    addProperty(AVERAGE, src.averageBytes.bytes)
                    addProperty(MIN, src.minBytes.bytes)
                    addProperty(MAX, src.maxBytes.bytes)
                    addProperty(SDEV, src.standardDeviationBytes.bytes)
                    addProperty(MEDIAN, src.medianBytes.bytes)
                    addProperty(COUNT, src.snapshotCount)
                }
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): ThroughputSessionStatisticsStat? {
        return when (json) {
            null -> null
            else -> {
                DeserializeThroughputStatsSession(json as JsonObject)
            }
        }
    }

    /**
     * All seven keys are read eagerly in the constructor. A missing key or a non-numeric value
     * therefore throws inside deserialize, not on later property access.
     */
    class DeserializeThroughputStatsSession(json: JsonObject) : ThroughputSessionStatisticsStat {

        private val sum: Long = json.get(SUM).asLong
        private val average: Long = json.get(AVERAGE).asLong
        private val min: Long = json.get(MIN).asLong
        private val max: Long = json.get(MAX).asLong
        private val sdev: Long = json.get(SDEV).asLong
        private val median: Long = json.get(MEDIAN).asLong
        /**
         * count is read as an Int to match snapshotCount; every other field is a Long byte count.
         */
        private val count: Int = json.get(COUNT).asInt

        /**
         * Each access calls DataConsumption.get again with the stored Long. For example, a stored
         * sum of 1500 gives DataConsumption.get(1500).
         */
        override val sumBytes: DataConsumption get() = DataConsumption.get(sum)
        override val averageBytes: DataConsumption get() = DataConsumption.get(average)
        override val minBytes: DataConsumption get() = DataConsumption.get(min)
        override val maxBytes: DataConsumption get() = DataConsumption.get(max)
        override val standardDeviationBytes: DataConsumption get() = DataConsumption.get(sdev)
        override val medianBytes: DataConsumption get() = DataConsumption.get(median)
        override val snapshotCount: Int get() = count

    }

}
