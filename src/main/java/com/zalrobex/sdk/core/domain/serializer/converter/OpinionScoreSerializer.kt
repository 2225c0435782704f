/*
 * Converts a JsonSerializable score pair to and from JSON. minValue goes under userScore and
 * maxValue goes under maxScore, and JsonOpinionScore reads them back the same way. Each missing
 * key falls back on its own to JsonSerializable.DefaultJsonSerializable.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.JsonSerializable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class OpinionScoreSerializer : ItemSerializer<JsonSerializable> {

    override fun serialize(
        src: JsonSerializable?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("userScore", it.minValue)
            addProperty("maxScore", it.maxValue)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): JsonSerializable? {
        // A null element gives null, and an element that is not an object fails the cast to
        // JsonObject.
        return json?.let { jsonElement ->
            JsonOpinionScore(jsonElement as JsonObject)
        }
    }

    class JsonOpinionScore(json: JsonObject) : JsonSerializable {

        /**
         * Both scores are read once at construction, so a non-numeric score throws there.
         */
        private val userScore = json["userScore"]?.asInt ?: JsonSerializable.DefaultJsonSerializable.minValue
        private val maxScore = json["maxScore"]?.asInt ?: JsonSerializable.DefaultJsonSerializable.maxValue

        override val minValue: Int get() = userScore

        override val maxValue: Int
            get() = maxScore
    }

    companion object {
    }
}
