/*
 * Converts a RequestError to a three-key JSON object and back. JsonStreamError is the read-side
 * implementation and copies each value when it is constructed.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.RequestError
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Writes a stream error as its failure rate, the time it was recorded and how long it lasted. A
 * missing key reads back as 0.
 */
class SpeedTestStreamErrorSerializer : ItemSerializer<RequestError> {

    /**
     * A null source gives null. For any other source all three keys are always written, so a value
     * written here never needs the 0 fallback when it is read back.
     */
    override fun serialize(src: RequestError?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(FAILURE_RATE, it.failureRate)
                addProperty(TIMESTAMP, it.timestamp)
                addProperty(DURATION, it.durationMillis)
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RequestError? {
        // Any element that is not a JsonObject throws ClassCastException at the cast.
        return json?.let { JsonStreamError(it as JsonObject) }
    }

    /**
     * Values are parsed once in the constructor. A key that is present but holds a non-numeric
     * value throws here, instead of reading as 0.
     */
    class JsonStreamError(json: JsonObject) : RequestError {
        private val failureRate: Double = json.get(FAILURE_RATE)?.asDouble ?: 0.0
        private val timestamp: Long = json.get(TIMESTAMP)?.asLong ?: 0L
        private val durationMillis: Long = json.get(DURATION)?.asLong ?: 0L

        override fun getFailureRate(): Double = failureRate
        override fun getTimestamp(): Long = timestamp
        override fun getDurationMillis(): Long = durationMillis
    }

    /**
     * serialize and JsonStreamError both read these keys, so a changed value makes stored JSON
     * read back as 0.
     */
    private companion object {
        const val FAILURE_RATE = "failureRate"
        const val TIMESTAMP = "timestamp"
        const val DURATION = "durationMillis"
    }
}
