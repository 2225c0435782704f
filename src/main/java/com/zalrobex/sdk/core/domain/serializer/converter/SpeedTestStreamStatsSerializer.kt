/*
 * Converts TrafficStats2 to a flat JSON object of numbers and back. serialize writes all nineteen
 * values and reduces the two dates to their millis. JsonStreamStats reads each key once in its
 * constructor and rebuilds the dates as WeplanDate. Both directions take their key strings from
 * the private companion, and several of those strings differ from the property names: for example,
 * sumBytes is stored as "bytesSum" and snapshotCount as "count".
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.TrafficStats2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Writes the stats of a speed-test stream: its rates, snapshot counts, dates and byte figures,
 * each under its own key. A key missing on read takes the EmptyTrafficStats value.
 */
class SpeedTestStreamStatsSerializer : ItemSerializer<TrafficStats2> {

    /**
     * For a non-null source every key is always written, so the EmptyTrafficStats fallbacks on
     * read apply only to JSON that lacks keys.
     */
    override fun serialize(src: TrafficStats2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(AVERAGE_RATE, it.averageRate)
                addProperty(MIN_RATE, it.minRate)
                addProperty(MAX_RATE, it.maxRate)
                addProperty(STANDARD_RATE, it.standardRate)
                addProperty(MIN_SNAPSHOT_COUNT, it.minSnapshotCount)
                addProperty(MAX_SNAPSHOT_COUNT, it.maxSnapshotCount)
                // Only the Long from millis is stored for each date. The WeplanDate objects are
                // rebuilt from it on read.
                addProperty(START_DATE, it.startDate.millis)
                addProperty(END_DATE, it.endDate.millis)
                addProperty(TOTAL_BYTES, it.totalBytes)
                addProperty(SAMPLE_COUNT, it.sampleCount)
                addProperty(FIRST_SNAPSHOT_TIME, it.firstSnapshotTime)
                addProperty(LAST_SNAPSHOT_TIME, it.lastSnapshotTime)
                addProperty(SUM_BYTES, it.sumBytes)
                addProperty(AVERAGE_BYTES, it.averageBytes)
                addProperty(MIN_BYTES, it.minBytes)
                addProperty(MAX_BYTES, it.maxBytes)
                addProperty(STANDARD_DEVIATION_BYTES, it.standardDeviationBytes)
                addProperty(MEDIAN_BYTES, it.medianBytes)
                addProperty(SNAPSHOT_COUNT, it.snapshotCount)
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TrafficStats2? {
        // Any element that is not a JsonObject throws ClassCastException at the cast.
        return json?.let { JsonStreamStats(it as JsonObject) }
    }

    /**
     * The fallback is applied per key, so a partly filled object mixes stored values with
     * EmptyTrafficStats values. For example, {"averageRate": 5.0} gives averageRate 5.0 and takes
     * every other value from EmptyTrafficStats. A present key holding a non-numeric value throws
     * during construction.
     */
    class JsonStreamStats(json: JsonObject) : TrafficStats2 {
        /**
         * It is declared first because the property initializers below run in declaration order
         * and use it as their fallback.
         */
        private val empty = TrafficStats2.EmptyTrafficStats

        override val averageRate: Double = json.get(AVERAGE_RATE)?.asDouble ?: empty.averageRate
        override val minRate: Double = json.get(MIN_RATE)?.asDouble ?: empty.minRate
        override val maxRate: Double = json.get(MAX_RATE)?.asDouble ?: empty.maxRate
        override val standardRate: Double = json.get(STANDARD_RATE)?.asDouble ?: empty.standardRate
        override val minSnapshotCount: Int = json.get(MIN_SNAPSHOT_COUNT)?.asInt ?: empty.minSnapshotCount
        override val maxSnapshotCount: Int = json.get(MAX_SNAPSHOT_COUNT)?.asInt ?: empty.maxSnapshotCount
        /**
         * A stored value, 0 included, always becomes a new WeplanDate from those millis. Only an
         * absent key takes empty.startDate.
         */
        override val startDate: WeplanDate = json.get(START_DATE)?.asLong?.let { WeplanDate(it) } ?: empty.startDate
        override val endDate: WeplanDate = json.get(END_DATE)?.asLong?.let { WeplanDate(it) } ?: empty.endDate
        override val totalBytes: Long = json.get(TOTAL_BYTES)?.asLong ?: empty.totalBytes
        override val sampleCount: Int = json.get(SAMPLE_COUNT)?.asInt ?: empty.sampleCount
        override val firstSnapshotTime: Long = json.get(FIRST_SNAPSHOT_TIME)?.asLong ?: empty.firstSnapshotTime
        override val lastSnapshotTime: Long = json.get(LAST_SNAPSHOT_TIME)?.asLong ?: empty.lastSnapshotTime
        override val sumBytes: Long = json.get(SUM_BYTES)?.asLong ?: empty.sumBytes
        override val averageBytes: Double = json.get(AVERAGE_BYTES)?.asDouble ?: empty.averageBytes
        override val minBytes: Long = json.get(MIN_BYTES)?.asLong ?: empty.minBytes
        override val maxBytes: Long = json.get(MAX_BYTES)?.asLong ?: empty.maxBytes
        override val standardDeviationBytes: Double = json.get(STANDARD_DEVIATION_BYTES)?.asDouble ?: empty.standardDeviationBytes
        override val medianBytes: Double = json.get(MEDIAN_BYTES)?.asDouble ?: empty.medianBytes
        override val snapshotCount: Int = json.get(SNAPSHOT_COUNT)?.asInt ?: empty.snapshotCount
    }

    /**
     * A changed string here makes JSON already written under the old key read back with the
     * EmptyTrafficStats value for that key.
     */
    private companion object {
        const val AVERAGE_RATE = "averageRate"
        const val MIN_RATE = "minRate"
        const val MAX_RATE = "maxRate"
        const val STANDARD_RATE = "standardRate"
        const val MIN_SNAPSHOT_COUNT = "minSnapshotCount"
        const val MAX_SNAPSHOT_COUNT = "maxSnapshotCount"
        const val START_DATE = "startDate"
        const val END_DATE = "endDate"
        const val TOTAL_BYTES = "totalBytes"
        const val SAMPLE_COUNT = "sampleCount"
        const val FIRST_SNAPSHOT_TIME = "firstSnapshotTime"
        const val LAST_SNAPSHOT_TIME = "lastSnapshotTime"
        /**
         * These byte keys use a "bytes" prefix, unlike the property names, so lookups must go
         * through the constants and not the property names.
         */
        const val SUM_BYTES = "bytesSum"
        const val AVERAGE_BYTES = "bytesAvg"
        const val MIN_BYTES = "bytesMin"
        const val MAX_BYTES = "bytesMax"
        const val STANDARD_DEVIATION_BYTES = "bytesStDev"
        const val MEDIAN_BYTES = "bytesMedian"
        const val SNAPSHOT_COUNT = "count"
    }
}
