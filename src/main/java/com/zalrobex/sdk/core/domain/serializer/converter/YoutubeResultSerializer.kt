/*
 * Converts a YouTube playback result to and from a Gson JSON tree. Serializing writes the
 * buffering count, the per-quality buffering and playing samples through the nested QualityValue
 * adapter, an optional start time, and two throughput blocks holding raw byte statistics,
 * bits-per-second conversions and percentiles. Deserializing wraps the object in
 * JsonYoutubeResult, whose init block reads every field at once and fills in defaults for missing
 * keys. When both state lists are absent it rebuilds them from per-state keys, and when
 * percentiles are absent it recomputes them from the snapshots. Both directions and the nested
 * reader classes share the companion's gson instance and type tokens.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ByteStats
import com.zalrobex.weplansdk.PlayerState
import com.zalrobex.weplansdk.QualityValue
import com.zalrobex.weplansdk.VideoQuality
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import com.zalrobex.weplansdk.Statistics
import java.lang.reflect.Type
import java.util.Locale
import kotlin.math.max

internal class YoutubeResultSerializer: ItemSerializer<YoutubeResult> {

    companion object {
        /**
         * Type tokens keep the generic element type, which erasure would otherwise lose, so Gson
         * knows each list holds Long or QualityValue items.
         */
        private val longListType = object : TypeToken<List<Long>>() {}.type
        private val qualityListType = object : TypeToken<List<QualityValue>>() {}.type

        /**
         * Used only by the fallback reader. It joins the state label to the lowercased quality
         * value. Locale.ENGLISH keeps the lowercasing the same on every device, whatever the
         * default locale, so keys always match.
         */
        private fun buildKey(tg: PlayerState, rg: VideoQuality) = "${tg.label}${rg.value.lowercase(Locale.ENGLISH)}"

        /**
         * This single instance handles both toJsonTree and fromJson. With the adapter registered,
         * QualityValue items inside lists always take the {"quality", "duration"} shape.
         */
        private val gson = GsonBuilder()
            .registerTypeAdapter(QualityValue::class.java, YoutubeQualityInfoSerializer())
            .create()
    }

    /**
     * A null element gives null. An element that is not a JsonObject makes the cast throw a
     * ClassCastException rather than return null.
     */
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): YoutubeResult? {
        return json?.let {
            JsonYoutubeResult(it as JsonObject)
        }
    }

    override fun serialize(src: YoutubeResult?, type: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("bufferingCounter", it.bufferingCounter)

                add("bufferingStateList", gson.toJsonTree(it.bufferingSamples, qualityListType))
                // A negative loadingMillis is left out of the output. The reader then either
                // derives it again or falls back to -1.
                if (it.loadingMillis >= 0L) {
                    addProperty("videoStartTime", it.loadingMillis)
                }
                add("playingStateList", gson.toJsonTree(it.playingSamples, qualityListType))

                // startConnection is written under the download key and endConnection under the
                // upload key. The matching reader classes undo this mapping.
                add("throughputInfoDownload", with(it.startConnection) {
                    JsonObject().apply {
                        // Raw measurement
                        addProperty("intervalMillis", intervalMillis)

                        // The list is omitted when empty. On reading, the missing key falls back
                        // to EmptyByteStats.snapshots.
                        if (snapshots.isNotEmpty()) {
                            add("bytesList", gson.toJsonTree(snapshots, longListType))
                        }

                        addProperty("bytesSum", sumBytes)
                        addProperty("bytesMax", maxBytes)
                        addProperty("bytesMin", minBytes)
                        addProperty("bytesMedian", medianBytes)
                        addProperty("bytesAvg", averageBytes)
                        addProperty("bytesStDev", standardDeviationBytes)
                        addProperty("count", snapshotCount)

                        // bits/sec
                        addProperty("bpsAvg", averageBytes.toBitsPerSecond(intervalMillis))
                        // Each bps value is the byte count per interval times 8 bits times 1000 ms
                        // per second. For example, bytesMax 500 over a 250 ms interval gives
                        // 500*8000/250 = 16000.
                        addProperty("bpsMax", maxBytes.toBitsPerSecond(intervalMillis))
                        addProperty("bpsMedian", medianBytes.toBitsPerSecond(intervalMillis))
                        addProperty("bpsMin", minBytes.toBitsPerSecond(intervalMillis))
                        addProperty("bpsSdev", standardDeviationBytes.toBitsPerSecond(intervalMillis))

                        // Percentiles
                        p5.also {p5 ->
                            addProperty("p5", p5.toLong())
                            // toLong() truncates the byte percentile, while bps is worked out from
                            // the unrounded double. A percentile of -1.0, which the reader uses
                            // when there are no snapshots, is written as -1 with a negative bps.
                            addProperty("bpsP5", p5.toBitsPerSecond(intervalMillis))
                        }
                        p25.also {p25 ->
                            addProperty("p25", p25.toLong())
                            addProperty("bpsP25", p25.toBitsPerSecond(intervalMillis))
                        }
                        p75.also {p75 ->
                            addProperty("p75", p75.toLong())
                            addProperty("bpsP75", p75.toBitsPerSecond(intervalMillis))
                        }
                        p95.also {p95 ->
                            addProperty("p95", p95.toLong())
                            addProperty("bpsP95", p95.toBitsPerSecond(intervalMillis))
                        }
                    }
                })

                // This block copies the download block key for key. Any key change has to be made
                // in both blocks and in both reader classes.
                add("throughputInfoUpload", with(it.endConnection) {
                    JsonObject().apply {
                        // Raw measurement
                        addProperty("intervalMillis", intervalMillis)

                        if (snapshots.isNotEmpty()) {
                            add("bytesList", gson.toJsonTree(snapshots, longListType))
                        }

                        addProperty("bytesSum", sumBytes)
                        addProperty("bytesMax", maxBytes)
                        addProperty("bytesMin", minBytes)
                        addProperty("bytesMedian", medianBytes)
                        addProperty("bytesAvg", averageBytes)
                        addProperty("bytesStDev", standardDeviationBytes)
                        addProperty("count", snapshotCount)

                        // bits/sec
                        addProperty("bpsAvg", averageBytes.toBitsPerSecond(intervalMillis))
                        addProperty("bpsMax", maxBytes.toBitsPerSecond(intervalMillis))
                        addProperty("bpsMedian", medianBytes.toBitsPerSecond(intervalMillis))
                        addProperty("bpsMin", minBytes.toBitsPerSecond(intervalMillis))
                        addProperty("bpsSdev", standardDeviationBytes.toBitsPerSecond(intervalMillis))

                        // Percentiles
                        p5.also {p5 ->
                            addProperty("p5", p5.toLong())
                            addProperty("bpsP5", p5.toBitsPerSecond(intervalMillis))
                        }
                        p25.also {p25 ->
                            addProperty("p25", p25.toLong())
                            addProperty("bpsP25", p25.toBitsPerSecond(intervalMillis))
                        }
                        p75.also {p75 ->
                            addProperty("p75", p75.toLong())
                            addProperty("bpsP75", p75.toBitsPerSecond(intervalMillis))
                        }
                        p95.also {p95 ->
                            addProperty("p95", p95.toLong())
                            addProperty("bpsP95", p95.toBitsPerSecond(intervalMillis))
                        }
                    }

                })
            }
        }
    }

    /**
     * max(1, ms) stops a division by zero when the interval is 0 or negative. The result is
     * truncated toward zero. For example, averageBytes 1234.5 over 1000 ms gives 9876.
     */
    private fun Double.toBitsPerSecond(ms: Int): Long {
        return (this * 8000 / max(1, ms)).toLong()
    }

    private fun Long.toBitsPerSecond(ms: Int): Long {
        // This uses whole-number arithmetic and multiplies before dividing so the division keeps
        // precision. It overflows once the byte count is above Long.MAX_VALUE / 8000.
        return this * 8000 / max(1, ms)
    }

    /**
     * Maps one QualityValue to an object with the quality's value string and its duration. The
     * companion gson registers it for list elements.
     */
    class YoutubeQualityInfoSerializer : ItemSerializer<QualityValue> {

        companion object {}

        override fun serialize(
            src: QualityValue?,
            type: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    addProperty("quality", it.quality.value)
                    addProperty("duration", it.value)
                }
            }
        }

        override fun deserialize(
            json: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
        ): QualityValue? {
            return json?.let {
                // VideoQuality.Default is used when the "quality" key is missing, or when
                // fromValue returns null for the string.
                val rg = (it as JsonObject).get("quality")?.asString?.let { value -> VideoQuality.fromValue(value) }
                    ?: VideoQuality.Default
                // A missing duration reads as 0, not null, so an element without it still becomes
                // a sample.
                val value = it.get("duration")?.asLong ?: 0L

                return QualityValue(rg, value)
            }
        }

    }

    /**
     * Every value is copied out of the JSON while the object is built. Later changes to that
     * JsonObject do not reach this result.
     */
    internal class JsonYoutubeResult(json: JsonObject): YoutubeResult {

        /**
         * These mutable lists back the read-only sample properties. They have to be mutable
         * because both the list copy and the per-key fallback below add to them.
         */
        private val bufferingStates: MutableList<QualityValue> = arrayListOf()
        private val playingStates: MutableList<QualityValue> = arrayListOf()

        override val bufferingSamples: List<QualityValue> get() = bufferingStates
        override val playingSamples: List<QualityValue> get() = playingStates
        override val bufferingCounter: Int
        override val startConnection: ByteStats
        override val endConnection: ByteStats
        override val loadingMillis: Long

        init {
            // A missing counter takes the value of YoutubeResult.Default.
            bufferingCounter = json.get("bufferingCounter")?.asInt
                ?: YoutubeResult.Default.bufferingCounter

            // A present but non-object value makes asJsonObject throw instead of falling back to
            // EmptyByteStats.
            startConnection = json.get("throughputInfoDownload")?.asJsonObject?.let { ThroughputInfoDownload(it) }
                ?: ByteStats.EmptyByteStats

            endConnection = json.get("throughputInfoUpload")?.asJsonObject?.let { ThroughputInfoUpload(it) }
                ?: ByteStats.EmptyByteStats

            val bufferingList = json.get("bufferingStateList")?.asJsonArray?.let {
                // A null result from fromJson collapses to an empty list, so the forEach copy
                // below never sees null.
                gson.fromJson<List<QualityValue>>(it, qualityListType) ?: emptyList()
            } ?: emptyList()

            val playingList = json.get("playingStateList")?.asJsonArray?.let {
                gson.fromJson<List<QualityValue>>(it, qualityListType) ?: emptyList()
            } ?: emptyList()

            bufferingList.forEach {
                bufferingStates.add(it)
            }

            playingList.forEach {
                playingStates.add(it)
            }

            // Fallback to per-state/per-quality keys when no state lists are present
            if (bufferingStates.isEmpty() && playingStates.isEmpty()) {
                // This fallback runs only when both lists are empty. A payload with one populated
                // list therefore never looks at the per-key values. It tries every PlayerState and
                // VideoQuality pair, and keeps only Playing and Buffering hits. Hits for other
                // states are still parsed with asLong, which throws on a non-numeric value, and
                // are then dropped.
                PlayerState.values().forEach { tg ->
                    VideoQuality.values().forEach { rg ->
                        val key = buildKey(tg, rg)
                        json.get(key)?.let { jsonElement ->
                            val sWork = jsonElement.asLong
                            val ug = QualityValue(rg, sWork)

                            when (tg) {
                                PlayerState.Playing -> { playingStates }
                                PlayerState.Buffering -> { bufferingStates }
                                else -> null
                            }?.add(ug)
                        }
                    }
                }
            }

            // A stored videoStartTime always wins. Without it, loading time is taken from
            // getBufferingMillis() only when there was exactly one buffering event, and otherwise
            // it is -1. This runs last, so the counter and sample lists are already set when it is
            // called.
            loadingMillis = json.get("videoStartTime")?.asLong ?: if (bufferingCounter == 1) {
                getBufferingMillis()
            } else {
                -1L
            }
        }

        internal class ThroughputInfoDownload(json: JsonObject): ByteStats {
            /**
             * Every field reads its own key and falls back to the value in EmptyByteStats.
             * Initializers run in declaration order, so snapshots is set before the percentile
             * fallbacks below read it.
             */
            override val intervalMillis: Int = json.get("intervalMillis")?.asInt ?: ByteStats.EmptyByteStats.intervalMillis
            override val snapshots: List<Long> = json.get("bytesList")?.asJsonArray?.let { gson.fromJson<List<Long>>(it, longListType) } ?: ByteStats.EmptyByteStats.snapshots
            override val sumBytes: Long = json.get("bytesSum")?.asLong ?: ByteStats.EmptyByteStats.sumBytes
            override val maxBytes: Long = json.get("bytesMax")?.asLong ?: ByteStats.EmptyByteStats.maxBytes
            override val minBytes: Long = json.get("bytesMin")?.asLong ?: ByteStats.EmptyByteStats.minBytes
            override val standardDeviationBytes: Double = json.get("bytesStDev")?.asDouble ?: ByteStats.EmptyByteStats.standardDeviationBytes
            override val averageBytes: Double = json.get("bytesAvg")?.asDouble ?: ByteStats.EmptyByteStats.averageBytes
            override val medianBytes: Double = json.get("bytesMedian")?.asDouble ?: ByteStats.EmptyByteStats.medianBytes
            override val snapshotCount: Int = json.get("count")?.asInt ?: ByteStats.EmptyByteStats.snapshotCount

            /**
             * Stored percentiles take priority. Without them, each one is computed from the
             * snapshots, or set to -1.0 when there are none. The sum, min, max, median, average
             * and deviation are never recomputed this way.
             */
            override val p5: Double = json.get("p5")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 5.0)
            } else -1.0
            override val p25: Double = json.get("p25")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 25.0)
            } else -1.0
            override val p75: Double = json.get("p75")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 75.0)
            } else -1.0
            override val p95: Double = json.get("p95")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 95.0)
            } else -1.0
        }

        /**
         * This is the same as ThroughputInfoDownload but reads the upload block. The two classes
         * have to be kept in step with each other and with the serializer's keys.
         */
        internal class ThroughputInfoUpload(json: JsonObject): ByteStats {
            override val intervalMillis: Int = json.get("intervalMillis")?.asInt ?: ByteStats.EmptyByteStats.intervalMillis
            override val snapshots: List<Long> = json.get("bytesList")?.asJsonArray?.let { gson.fromJson<List<Long>>(it, longListType) } ?: ByteStats.EmptyByteStats.snapshots
            override val sumBytes: Long = json.get("bytesSum")?.asLong ?: ByteStats.EmptyByteStats.sumBytes
            override val maxBytes: Long = json.get("bytesMax")?.asLong ?: ByteStats.EmptyByteStats.maxBytes
            override val minBytes: Long = json.get("bytesMin")?.asLong ?: ByteStats.EmptyByteStats.minBytes
            override val standardDeviationBytes: Double = json.get("bytesStDev")?.asDouble ?: ByteStats.EmptyByteStats.standardDeviationBytes
            override val averageBytes: Double = json.get("bytesAvg")?.asDouble ?: ByteStats.EmptyByteStats.averageBytes
            override val medianBytes: Double = json.get("bytesMedian")?.asDouble ?: ByteStats.EmptyByteStats.medianBytes
            override val snapshotCount: Int = json.get("count")?.asInt ?: ByteStats.EmptyByteStats.snapshotCount

            override val p5: Double = json.get("p5")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 5.0)
            } else -1.0
            override val p25: Double = json.get("p25")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 25.0)
            } else -1.0
            override val p75: Double = json.get("p75")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 75.0)
            } else -1.0
            override val p95: Double = json.get("p95")?.asDouble ?: if (snapshots.isNotEmpty()) {
                Statistics.percentile(snapshots, 95.0)
            } else -1.0
        }
    }
}
