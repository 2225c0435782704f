/*
 * Converts a page analysis to a nested JSON object and back, with one Gson adapter per direction
 * for the page and another for each resource sample. serialize writes url and size, timeout
 * settings through a Gson instance from SerializerFactory, and then optional timing, timing delta,
 * throughput and error sub-objects. deserialize wraps the object in JsonWebAnalysis, which reads
 * every field once at construction into nested Json* classes that implement the same interfaces.
 * Resource lists go through a second Gson instance that has EntryResourceSerializer registered, so
 * list elements use the same per-sample shape in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.NetworkSample
import com.zalrobex.weplansdk.PageLoadTimings
import com.zalrobex.weplansdk.SdkStatus
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.PageAnalysis
import com.zalrobex.weplansdk.StatusProvider
import com.zalrobex.weplansdk.TimelineProvider
import com.zalrobex.weplansdk.TimeoutConfig
import com.zalrobex.weplansdk.TransferMetrics
import com.zalrobex.weplansdk.TransferStats
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

/**
 * Converts PageAnalysis to and from the JSON shape read back by JsonWebAnalysis. Each key
 * written by serialize must match the key its reader looks up, so a rename must change both sides
 * together.
 */
class WebAnalysisSerializer : ItemSerializer<PageAnalysis> {

    /**
     * Any element that is not a JsonObject fails the cast with ClassCastException, and a null
     * element returns null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): PageAnalysis? {
        return json?.let {
            JsonWebAnalysis(it as JsonObject)
        }
    }

    /**
     * A null src yields an empty object, because every write sits inside the null check.
     */
    override fun serialize(src: PageAnalysis?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            if (src != null) {
                addProperty("url", src.url)
                addProperty("width", src.width)
                addProperty("height", src.height)
                // gsonLazy is created on the first serialize or read of settings, so
                // SerializerFactory runs only when a page analysis is converted.
                add("settings",gsonLazy.value.toJsonTree(src.settings, TimeoutConfig::class.java))
                // Each timeline date is written as its epoch millis under a fixed key, and
                // JsonTiming maps that key back to the same date property. For example, queuedDate
                // goes to "connectStart" and returns as queuedDate, so the writer and the reader
                // must change together.
                src.timing?.let {
                    val timing = JsonObject().apply {
                        addProperty("connectStart", it.queuedDate.millis)
                        addProperty("navigationStart", it.scheduledDate.millis)
                        addProperty("loadEventEnd", it.openedDate.millis)
                        addProperty("domLoading", it.finishedDate.millis)
                        addProperty("secureConnectionStart", it.receivedDate.millis)
                        addProperty("fetchStart", it.deadlineDate.millis)
                        addProperty("domContentLoadedEventStart", it.updatedDate.millis)
                        addProperty("responseStart", it.retryDate.millis)
                        addProperty("responseEnd", it.createdDate.millis)
                        addProperty("domInteractive", it.checkedDate.millis)
                        addProperty("domainLookupEnd", it.firstSeenDate.millis)
                        addProperty("redirectStart", it.closedDate.millis)
                        addProperty("requestStart", it.lastSeenDate.millis)
                        addProperty("unloadEventEnd", it.ackDate.millis)
                        addProperty("unloadEventStart", it.expiryDate.millis)
                        addProperty("domComplete", it.cachedDate.millis)
                        addProperty("domainLookupStart", it.timeoutDate.millis)
                        addProperty("loadEventStart", it.sentDate.millis)
                        addProperty("domContentLoadedEventEnd", it.validatedDate.millis)
                        addProperty("redirectEnd", it.archivedDate.millis)
                        addProperty("connectEnd", it.startedDate.millis)
                    }
                    // The "timing" key is left out when timing is null, and the reader then
                    // returns null for timing.
                    add("timing", timing)
                }
                // The "timingDelta" object is written only when delta is non-null. JsonTimingDelta
                // reads any missing member back as 0.
                src.delta?.let {
                    val timingDelta = JsonObject().apply {
                        addProperty("redirect", it.redirect)
                        addProperty("appCache", it.appCache)
                        addProperty("dns", it.dns)
                        addProperty("tcp", it.tcp)
                        addProperty("request", it.request)
                        addProperty("response", it.response)
                        addProperty("unload", it.unload)
                        addProperty("processing", it.processing)
                        addProperty("domContentLoaded", it.domContentLoaded)
                        addProperty("load", it.load)
                    }
                    add("timingDelta", timingDelta)
                }

                // The whole "throughput" key is skipped for the empty placeholder. The reader then
                // falls back to TransferStats.Empty, so the placeholder survives the round trip.
                val throughput = src.throughput
                if (!throughput.isEmptyPlaceholder) {
                    val throughputObj = JsonObject().apply {
                        // An empty list writes no "resourceList" key, and the reader turns a
                        // missing key back into an empty list.
                        if (throughput.items.isNotEmpty()) {
                            // resourceListType keeps the element type at runtime, so each sample
                            // passes through EntryResourceSerializer instead of reflective field
                            // output.
                            add("resourceList", gson.toJsonTree(throughput.items, resourceListType))
                        }

                        addProperty("resourcesCount", throughput.sampleCount)
                        // durationMillis is stored under this key, and JsonThroughput reads the
                        // same key back into durationMillis and uses it as the fallback for
                        // totalTransferSizeBytes.
                        addProperty("encodedBodySizeTotal", throughput.durationMillis)
                        addProperty("transferSizeTotal", throughput.totalTransferSizeBytes)

                        val networkInfo = throughput.networkInfo

                        // "maxThroughput" is always written alongside throughput. The reader needs
                        // it, because a throughput object without it reads back as
                        // TransferStats.Empty.
                        val maxThroughputObj = JsonObject().apply {
                            addProperty("fromInclusive", networkInfo.count)
                            addProperty("toExclusive", networkInfo.errors)
                            addProperty("transferSizeBytesSum", networkInfo.bytes)
                            addProperty("duration", networkInfo.durationMillis)
                            // Only the average is rounded on write, so a value such as 1234.5678
                            // reads back as 1234.57.
                            addProperty("throughputBps", formatDecimal(networkInfo.average))
                        }

                        add("maxThroughput", maxThroughputObj)
                    }

                    add("throughput", throughputObj)
                }

                // "description" is left out for a null message, and JsonError then returns a null
                // message.
                src.error?.let {
                    val errorObj = JsonObject().apply {
                        addProperty("code", it.status.code)
                        it.message?.let { desc -> addProperty("description", desc) }
                    }

                    add("error", errorObj)
                }
            }
        }
    }

    // Rounds to the given number of decimals, or -1.0 if the formatted value can't be parsed back
    private fun formatDecimal(value: Double, decimals: Int = 2): Double = try {
        "%.${decimals}f".format(Locale.US, value).replace(",", ".").toDouble()
    } catch (e: Exception) {
        -1.0
    }

    /**
     * Handles one element of a resource list and is registered on the companion's gson, not on the
     * caller's Gson.
     */
    class EntryResourceSerializer : ItemSerializer<NetworkSample> {

        override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): NetworkSample? {
            return json?.let {
                JsonResourceEntry(it as JsonObject)
            }
        }

        /**
         * Unlike the outer serialize, a null sample returns null rather than an empty object.
         */
        override fun serialize(src: NetworkSample?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    addProperty("initiatorType", src.initiator)
                    addProperty("requestStart", src.requestStartMillis)
                    addProperty("responseEnd", src.responseEndMillis)
                    addProperty("transferSizeBytes", src.transferSizeBytes)
                    addProperty("encodedBodyBytes", src.encodedBodySizeBytes)
                }
            }
        }

        /**
         * Every key is optional: a missing initiator reads as "Unknown", and missing numbers read
         * as zero.
         */
        class JsonResourceEntry(json: JsonObject): NetworkSample {
            private val initiatorType = json["initiatorType"]?.asString ?: "Unknown"
            private val requestStart = json["requestStart"]?.asDouble ?: 0.0
            private val responseEnd = json["responseEnd"]?.asDouble ?: 0.0
            override val transferSizeBytes = json["transferSizeBytes"]?.asLong ?: 0L
            private val encodedBodyBytes = json["encodedBodyBytes"]?.asLong ?: 0L

            override val initiator: String
                get() = initiatorType

            override val requestStartMillis: Double
                get() = requestStart

            override val responseEndMillis: Double
                get() = responseEnd

            override val encodedBodySizeBytes: Long
                get() = encodedBodyBytes

        }
    }

    /**
     * Every value is read eagerly in the constructor, so a malformed object fails when it is
     * built, not when a property is read.
     */
    class JsonWebAnalysis(json: JsonObject): PageAnalysis {
        /**
         * url, width and height are required: a missing key gives a null element, and the member
         * call on it throws.
         */
        override val url = json["url"].asString
        override val width = json["width"].asInt
        override val height = json["height"].asInt
        /**
         * A missing settings key uses TimeoutConfig.DefaultTimeoutConfig. A present key that is not an object
         * throws instead.
         */
        override val settings: TimeoutConfig = json["settings"]?.asJsonObject?.let {
            gsonLazy.value.fromJson(it, TimeoutConfig::class.java)
        } ?: TimeoutConfig.DefaultTimeoutConfig
        private val jsonTiming = json["timing"]?.asJsonObject?.let { JsonTiming(it) }
        private val timingDelta = json["timingDelta"]?.asJsonObject?.let { JsonTimingDelta(it) }
        /**
         * A throughput object yields real data only when it also holds a "maxThroughput" object.
         * Otherwise, and when "throughput" itself is missing, the result is TransferStats.Empty.
         */
        override val throughput = json["throughput"]?.asJsonObject?.let { tObj ->
            tObj["maxThroughput"]?.asJsonObject?.let { maxObj ->
                JsonThroughput(tObj,
                    maxObj["fromInclusive"]?.asInt ?: 0,
                    maxObj["toExclusive"]?.asInt ?: 0,
                    maxObj["transferSizeBytesSum"]?.asLong ?: 0L,
                    maxObj["duration"]?.asDouble ?: 0.0,
                    maxObj["throughputBps"]?.asDouble ?: 0.0,
                    tObj["resourceList"]?.asJsonArray?.let {
                        // Elements are rebuilt by EntryResourceSerializer.deserialize as
                        // JsonResourceEntry instances.
                        gson.fromJson<List<NetworkSample>>(it, resourceListType)
                    } ?: emptyList()
                    )
            } ?: TransferStats.Empty
        } ?: TransferStats.Empty
        /**
         * The error stays null when the key is absent, matching a null error on the writing side.
         */
        override val error = json["error"]?.asJsonObject?.let { JsonError(it) }

        override val delta: PageLoadTimings?
            get() = timingDelta

        override val timing: TimelineProvider?
            get() = jsonTiming

        /**
         * The max-throughput values are parsed by JsonWebAnalysis and passed in. Only the count
         * and total fields are read here from the throughput object itself.
         */
        class JsonThroughput(json: JsonObject,
                             fromInclusive: Int,
                             toExclusive: Int,
                             transferSizeBytesSum: Long,
                             duration: Double,
                             throughputBps: Double,
                             override val items: List<NetworkSample>): TransferStats {
            /**
             * The arguments are passed in the order count, errors, bytes, durationMillis, average,
             * matching the keys serialize writes for networkInfo.
             */
            private val maxThroughput = JsonMaxThroughput(fromInclusive, toExclusive, transferSizeBytesSum, duration, throughputBps)
            /**
             * "resourcesCount" and "encodedBodySizeTotal" have no default, so an object that lacks
             * either key throws during construction.
             */
            private val resourcesCount = json["resourcesCount"].asInt
            private val encodedBodySizeTotal = json["encodedBodySizeTotal"].asLong

            override val networkInfo: TransferMetrics
                get() = maxThroughput

            /**
             * When "transferSizeTotal" is absent, the total falls back to the value stored under
             * "encodedBodySizeTotal". For example, an object holding only encodedBodySizeTotal =
             * 500 reports 500 for both durationMillis and totalTransferSizeBytes.
             */
            override val totalTransferSizeBytes: Long = json["transferSizeTotal"]?.asLong ?: encodedBodySizeTotal

            override val durationMillis: Long
                get() = encodedBodySizeTotal

            override val sampleCount: Int
                get() = resourcesCount

            /**
             * Read back from a written throughput object, which serialize writes only for a
             * throughput that is not the empty placeholder, so it reads back the same way.
             */
            override val isEmptyPlaceholder: Boolean
                get() = false

            /**
             * Plain holder for the values read from "maxThroughput", each already defaulted to
             * zero when missing.
             */
            class JsonMaxThroughput(override val count: Int,
                                    override val errors: Int,
                                    override val bytes: Long,
                                    override val durationMillis: Double,
                                    override val average: Double): TransferMetrics

        }

        /**
         * A missing "code" uses the status of StatusProvider.DefaultStatus. A present code is
         * mapped through SdkStatus.fromCode.
         */
        class JsonError(json: JsonObject): StatusProvider {
            private val code = json["code"]?.asInt?.let { SdkStatus.fromCode(it) } ?: StatusProvider.DefaultStatus.status
            private val description = json["description"]?.asString

            override val status: SdkStatus
                get() = code

            override val message: String?
                get() = description

        }

        /**
         * Each missing member defaults to 0, so a partial object still builds.
         */
        class JsonTimingDelta(json: JsonObject): PageLoadTimings {
            override val redirect = json["redirect"]?.asLong ?: 0L
            override val appCache = json["appCache"]?.asLong ?: 0L
            override val dns = json["dns"]?.asLong ?: 0L
            override val tcp = json["tcp"]?.asLong ?: 0L
            override val request = json["request"]?.asLong ?: 0L
            override val response = json["response"]?.asLong ?: 0L
            override val unload = json["unload"]?.asLong ?: 0L
            override val processing = json["processing"]?.asLong ?: 0L
            override val domContentLoaded = json["domContentLoaded"]?.asLong ?: 0L
            override val load = json["load"]?.asLong ?: 0L

        }

        /**
         * Unlike the delta, every key is required: a missing key throws, so the writer must keep
         * emitting all the keys together.
         */
        class JsonTiming(json: JsonObject): TimelineProvider {
            private val connectStart = WeplanDate(json["connectStart"].asLong)
            private val navigationStart = WeplanDate(json["navigationStart"].asLong)
            private val loadEventEnd = WeplanDate(json["loadEventEnd"].asLong)
            private val domLoading = WeplanDate(json["domLoading"].asLong)
            private val secureConnectionStart = WeplanDate(json["secureConnectionStart"].asLong)
            private val fetchStart = WeplanDate(json["fetchStart"].asLong)
            private val domContentLoadedEventStart = WeplanDate(json["domContentLoadedEventStart"].asLong)
            private val responseStart = WeplanDate(json["responseStart"].asLong)
            private val responseEnd = WeplanDate(json["responseEnd"].asLong)
            private val domInteractive = WeplanDate(json["domInteractive"].asLong)
            private val domainLookupEnd = WeplanDate(json["domainLookupEnd"].asLong)
            private val redirectStart = WeplanDate(json["redirectStart"].asLong)
            private val requestStart = WeplanDate(json["requestStart"].asLong)
            private val unloadEventEnd = WeplanDate(json["unloadEventEnd"].asLong)
            private val unloadEventStart = WeplanDate(json["unloadEventStart"].asLong)
            private val domComplete = WeplanDate(json["domComplete"].asLong)
            private val domainLookupStart = WeplanDate(json["domainLookupStart"].asLong)
            private val loadEventStart = WeplanDate(json["loadEventStart"].asLong)
            private val domContentLoadedEventEnd = WeplanDate(json["domContentLoadedEventEnd"].asLong)
            private val redirectEnd = WeplanDate(json["redirectEnd"].asLong)
            private val connectEnd = WeplanDate(json["connectEnd"].asLong)

            /**
             * Each getter returns the date read from the key that serialize wrote for that same
             * property, for example createdDate from "responseEnd".
             */
            override val createdDate: WeplanDate
                get() = responseEnd

            override val startedDate: WeplanDate
                get() = connectEnd

            override val finishedDate: WeplanDate
                get() = domLoading

            override val updatedDate: WeplanDate
                get() = domContentLoadedEventStart

            override val firstSeenDate: WeplanDate
                get() = domainLookupEnd

            override val lastSeenDate: WeplanDate
                get() = requestStart

            override val deadlineDate: WeplanDate
                get() = fetchStart

            override val timeoutDate: WeplanDate
                get() = domainLookupStart

            override val scheduledDate: WeplanDate
                get() = navigationStart

            override val retryDate: WeplanDate
                get() = responseStart

            override val expiryDate: WeplanDate
                get() = unloadEventStart

            override val queuedDate: WeplanDate
                get() = connectStart

            override val sentDate: WeplanDate
                get() = loadEventStart

            override val receivedDate: WeplanDate
                get() = secureConnectionStart

            override val ackDate: WeplanDate
                get() = unloadEventEnd

            override val closedDate: WeplanDate
                get() = redirectStart

            override val openedDate: WeplanDate
                get() = loadEventEnd

            override val checkedDate: WeplanDate
                get() = domInteractive

            override val validatedDate: WeplanDate
                get() = domContentLoadedEventEnd

            override val cachedDate: WeplanDate
                get() = domComplete

            override val archivedDate: WeplanDate
                get() = redirectEnd
        }
    }

    /**
     * Holds two Gson instances shared by every serializer instance. gson is built eagerly for
     * resource lists, and gsonLazy is deferred for TimeoutConfig.
     */
    private companion object {

        /**
         * SerializerFactory receives TimeoutConfig, and this instance is used both to write and to
         * read "settings".
         */
        private val gsonLazy = lazy {  SerializerFactory.createSerializer(listOf(TimeoutConfig::class.java)) }
        private val gson = GsonBuilder()
            .registerTypeAdapter(NetworkSample::class.java, EntryResourceSerializer())
            .create()
        /**
         * The TypeToken captures List<NetworkSample>, so Gson picks the registered element adapter
         * in toJsonTree and fromJson.
         */
        private val resourceListType: Type = object : TypeToken<List<NetworkSample>>() {}.type
    }
}
