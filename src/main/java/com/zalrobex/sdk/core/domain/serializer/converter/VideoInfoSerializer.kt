/*
 * Converts MediaInfo to and from a four-key JSON object in which ratio is stored under the key
 * pixelWidthHeightRatio. serialize reads the values through MediaInfo's getters. JsonVideoInfo
 * parses them once into private fields, and its getter overrides return those fields.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.MediaInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class VideoInfoSerializer : ItemSerializer<MediaInfo> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MediaInfo? {
        // A null element yields null, and a non-object element makes the cast throw.
        return json?.run { JsonVideoInfo(this as JsonObject) }
    }

    override fun serialize(
        src: MediaInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("mediaUri", src.mediaUri)
                addProperty("width", src.width)
                addProperty("height", src.height)
                addProperty("pixelWidthHeightRatio", src.ratio)
            }
        }
    }

    class JsonVideoInfo(json: JsonObject) : MediaInfo {
        /**
         * Each missing key falls back to the value on EmptyMediaInfo.INSTANCE. A partial object
         * such as {"width":1280} therefore still gives a MediaInfo, with the other three fields
         * taken from the empty instance.
         */
        private val mediaUri = json["mediaUri"]?.asString
            ?: MediaInfo.EmptyMediaInfo.INSTANCE.mediaUri
        private val width = json["width"]?.asInt
            ?: MediaInfo.EmptyMediaInfo.INSTANCE.width
        private val height = json["height"]?.asInt
            ?: MediaInfo.EmptyMediaInfo.INSTANCE.height
        private val ratio = json["pixelWidthHeightRatio"]?.asFloat
            ?: MediaInfo.EmptyMediaInfo.INSTANCE.ratio

        override fun getMediaUri(): String = mediaUri
        override fun getWidth(): Int = width
        override fun getHeight(): Int = height
        override fun getRatio(): Float = ratio
    }

    companion object
}
