/*
 * Converts a SignalQuality to and from a JSON object with the keys index, freqMin, freqMax,
 * freqCurrent and an optional temp. serialize maps unknownLevel, min, max, level and
 * getNullableLevel onto those keys in that order. deserialize wraps the object in CpuCoreInfo,
 * which answers the same interface members from the parsed values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SignalQuality
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CpuCoreSerializer : ItemSerializer<SignalQuality> {

    // Serializer
    override fun serialize(obj: SignalQuality?, p1: Type?, ctx: JsonSerializationContext?): JsonElement? {
        return if(obj == null) null
        else JsonObject().apply {
            addProperty("index", obj.unknownLevel)
            addProperty("freqMin", obj.min)
            addProperty("freqMax", obj.max)
            addProperty("freqCurrent", obj.level)
            // temp is written only when getNullableLevel is non-null, so a null value is still
            // null after a round trip.
            obj.getNullableLevel()?.let { addProperty("temp", it) }
        }
    }

    // Deserializer
    override fun deserialize(json: JsonElement?, p1: Type?, ctx: JsonDeserializationContext?): SignalQuality? {
        // A null element gives null, and a non-object element fails the cast.
        return (json as JsonObject?)?.let { jsonObject ->
            CpuCoreInfo(jsonObject)
        }
    }

    /**
     * Every value is read once, when the object is built, so a key with a non-numeric value makes
     * asInt throw during construction.
     */
    class CpuCoreInfo(json: JsonObject) : SignalQuality {

        /**
         * Missing keys fall back to EmptySignalQuality, except temp, which stays null.
         */
        private val index = json.get("index")?.asInt ?: SignalQuality.EmptySignalQuality.unknownLevel
        private val freqMin = json.get("freqMin")?.asInt ?: SignalQuality.EmptySignalQuality.min
        private val freqMax = json.get("freqMax")?.asInt ?: SignalQuality.EmptySignalQuality.max
        private val freqCurrent = json.get("freqCurrent")?.asInt ?: SignalQuality.EmptySignalQuality.level
        private val temp = json.get("temp")?.asInt

        override val min: Int get() = freqMin
        override val max: Int get() = freqMax
        override val level: Int get() = freqCurrent
        override fun getNullableLevel(): Int? = temp
        override val unknownLevel: Int get() = index
        /**
         * Uses the interface's default computation over the values above.
         */
        override fun getPercentage(): Double = super.getPercentage()
    }

    companion object {}
}
