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
                addProperty("pixelWidthHeightRatio", src.pixelWidthHeightRatio)
            }
        }
    }

    class JsonVideoInfo(json: JsonObject) : MediaInfo {
        override val mediaUri = json["mediaUri"]?.asString
            ?: MediaInfo.EmptyMediaInfo.mediaUri
        override val width = json["width"]?.asInt
            ?: MediaInfo.EmptyMediaInfo.width
        override val height = json["height"]?.asInt
            ?: MediaInfo.EmptyMediaInfo.height
        override val pixelWidthHeightRatio = json["pixelWidthHeightRatio"]?.asFloat
            ?: MediaInfo.EmptyMediaInfo.pixelWidthHeightRatio
    }

    companion object
}
