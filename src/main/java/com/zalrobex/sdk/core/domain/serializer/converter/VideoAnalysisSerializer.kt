/*
 * Converts video playback statistics to and from flat JSON objects, with the media description
 * nested under videoInfo. serialize writes dates as epoch millis, the end reason as its numeric
 * code and the bitrate estimate as an already computed number. JsonVideoAnalysis reads these
 * values back eagerly and uses the matching VideoStats.EmptyVideoStats value for any missing key.
 * The nested MediaInfo goes through a Gson that the companion builds once, on first use, with
 * SerializerFactory.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.MediaInfo
import com.zalrobex.weplansdk.PlayerStatus
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.VideoStats
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class VideoAnalysisSerializer : ItemSerializer<VideoStats> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VideoStats? {
        // A null element yields null, and a non-object element makes the cast throw.
        return json?.run { JsonVideoAnalysis(this as JsonObject) }
    }

    override fun serialize(
        src: VideoStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                this.add("videoInfo", gson.toJsonTree(this@run.videoInfo, MediaInfo::class.java))
                // dateStart and dateStart2 are stored under the keys datePlay and dateReady, which
                // JsonVideoAnalysis reads back. Renaming a key on only one side would turn these
                // dates into the empty defaults.
                this.addProperty("datePlay", this@run.dateStart.millis)
                this.addProperty("dateReady", this@run.dateStart2.millis)
                this.addProperty("dateEnd", this@run.dateEnd.millis)
                this.addProperty("setupMillis", this@run.setupMillis)
                this.addProperty("videoStartMillis", this@run.videoStartMillis)
                this.addProperty("bufferingMillis", this@run.bufferingMillis)
                this.addProperty("bufferingCounter", this@run.bufferingCounter)
                this.addProperty("playingMillis", this@run.playingMillis)
                this.addProperty("loadBytes", this@run.loadBytes)
                this.addProperty("loadMillis", this@run.loadMillis)
                this.addProperty("bufferEndMillis", this@run.bufferEndMillis)
                this.addProperty("droppedFrames", this@run.droppedFrames)
                this.addProperty("endReason", this@run.endReason.code)
                // Stores the result of getBitRateEstimated() at write time, and JsonVideoAnalysis
                // returns this stored number instead of calculating it again.
                this.addProperty("estimatedBitrate", this@run.getBitRateEstimated())

            }
        }
    }

    class JsonVideoAnalysis(json: JsonObject) : VideoStats {
        /**
         * A missing videoInfo key yields the shared EmptyMediaInfo instance rather than null.
         */
        override val videoInfo: MediaInfo = json["videoInfo"]?.run {
            gson.fromJson(this, MediaInfo::class.java)
        } ?: MediaInfo.EmptyMediaInfo.INSTANCE

        private val datePlay = json["datePlay"]?.run { WeplanDate(this.asLong) }
            ?: VideoStats.EmptyVideoStats.dateStart

        /**
         * Both start dates are parsed once into private fields. dateStart exposes its field
         * through a getter and dateStart2 copies its field, so both behave the same.
         */
        override val dateStart: WeplanDate
            get() = datePlay

        private val dateReady = json["dateReady"]?.run { WeplanDate(this.asLong) }
            ?: VideoStats.EmptyVideoStats.dateStart2

        override val dateStart2 = dateReady

        override val dateEnd = json["dateEnd"]?.run { WeplanDate(this.asLong) }
            ?: VideoStats.EmptyVideoStats.dateEnd

        override val setupMillis = json["setupMillis"]?.asLong
            ?: VideoStats.EmptyVideoStats.setupMillis

        override val videoStartMillis = json["videoStartMillis"]?.asLong
            ?: VideoStats.EmptyVideoStats.videoStartMillis

        override val bufferingMillis = json["bufferingMillis"]?.asLong
            ?: VideoStats.EmptyVideoStats.bufferingMillis

        override val bufferingCounter = json["bufferingCounter"]?.asInt
            ?: VideoStats.EmptyVideoStats.bufferingCounter

        override val playingMillis = json["playingMillis"]?.asLong
            ?: VideoStats.EmptyVideoStats.playingMillis

        override val loadBytes = json["loadBytes"]?.asLong
            ?: VideoStats.EmptyVideoStats.loadBytes

        override val loadMillis = json["loadMillis"]?.asLong
            ?: VideoStats.EmptyVideoStats.loadMillis

        override val bufferEndMillis = json["bufferEndMillis"]?.asLong
            ?: VideoStats.EmptyVideoStats.bufferEndMillis

        override val droppedFrames = json["droppedFrames"]?.asInt
            ?: VideoStats.EmptyVideoStats.droppedFrames

        /**
         * A missing endReason becomes PlayerStatus.Unknown, and a present code is passed to
         * PlayerStatus.fromCode.
         */
        override val endReason = json["endReason"]?.run {
            PlayerStatus.fromCode(this.asInt)
        } ?: PlayerStatus.Unknown

        private val estimatedBitrate = json["estimatedBitrate"]?.asFloat

        /**
         * When estimatedBitrate was stored, that number is returned, so 1250.5 written out reads
         * back as 1250.5. When the key is absent, the VideoStats default implementation is used
         * instead.
         */
        override fun getBitRateEstimated(): Float = estimatedBitrate ?: super.getBitRateEstimated()
    }

    companion object {

        /**
         * lazy delays building the Gson until the first nested MediaInfo is read or written, and
         * the same instance is reused after that.
         */
        private val gsonLazy = lazy { SerializerFactory.createGson(listOf(MediaInfo::class.java)) }

        private val gson: Gson get() = gsonLazy.value
    }
}
