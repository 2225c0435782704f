/*
 * Converts YoutubeParams to a five-key JSON object of integers and back. JsonYoutubeParams parses
 * each key once when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Writes and reads the five playback parameters under their own names. A missing key reads as the
 * value of YoutubeParams.Default.
 */
class YoutubeParamsSerializer : ItemSerializer<YoutubeParams> {
    /**
     * For a non-null source all five keys are always written, so a value written here never needs
     * the Default fallback when it is read back.
     */
    override fun serialize(src: YoutubeParams?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(FPS, it.fps)
            addProperty(START_SECOND, it.startSecond)
            addProperty(VOLUME, it.volume)
            addProperty(HEIGHT, it.height)
            addProperty(WIDTH, it.width)
        }
    }

    /**
     * A Kotlin null gives null, and any element that is not a JsonObject throws ClassCastException
     * at the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): YoutubeParams? = json?.let { JsonYoutubeParams(it as JsonObject) }

    /**
     * The fallback is applied per key, so {"fps": 30} keeps fps 30 and takes the other four values
     * from YoutubeParams.Default. A present value that is not a number makes asInt throw during
     * construction.
     */
    private class JsonYoutubeParams(json: JsonObject) : YoutubeParams {
        override val fps: Int = json[FPS]?.asInt ?: YoutubeParams.Default.fps
        override val startSecond: Int = json[START_SECOND]?.asInt ?: YoutubeParams.Default.startSecond
        override val volume: Int = json[VOLUME]?.asInt ?: YoutubeParams.Default.volume
        override val height: Int = json[HEIGHT]?.asInt ?: YoutubeParams.Default.height
        override val width: Int = json[WIDTH]?.asInt ?: YoutubeParams.Default.width
    }

    /**
     * serialize and JsonYoutubeParams share these keys, so a changed string makes stored JSON read
     * back with Default values.
     */
    companion object {
        private const val FPS = "fps"
        private const val START_SECOND = "startSecond"
        private const val VOLUME = "volume"
        private const val HEIGHT = "height"
        private const val WIDTH = "width"
    }
}
