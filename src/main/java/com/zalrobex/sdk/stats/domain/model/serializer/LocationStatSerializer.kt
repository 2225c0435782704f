/*
 * Converts LocationStat values to and from Gson JSON objects. serialize always writes latitude,
 * longitude and elapsed time. It writes accuracy, provider and speed only when they are present.
 * deserialize wraps the object in DeserializedLocationStat, which reads every field once at
 * construction and fills absent required fields with zeros. Both directions use the key names in
 * Field, so the optional fields stay absent after a round trip instead of becoming zeros.
 */
package com.zalrobex.sdk.stats.domain.model.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.model.LocationStat

import java.lang.reflect.Type

class LocationStatSerializer: JsonSerializer<LocationStat>, JsonDeserializer<LocationStat> {

    override fun serialize(
        src: LocationStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply{
                addProperty(Field.LATITUDE, this@run.latitude)
                addProperty(Field.LONGITUDE, this@run.longitude)
                addProperty(Field.ELAPSED_TIME, this@run.elapsedTimeInMillis)
                // Accuracy is written only when hasAccuracy is true, so a reader can tell "no
                // accuracy" apart from an accuracy of 0 by whether the key exists.
                if (this@run.hasAccuracy()) {
                    addProperty(Field.ACCURACY, this@run.accuracy)
                }
                this@run.provider?.also {
                    addProperty(Field.PROVIDER, it)
                }
                // Speed is stored as a float. A null speed leaves the key out, so it reads back as
                // null.
                this@run.speedInMetersPerSecond?.also {
                    addProperty(Field.SPEED, it.toFloat())
                }
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LocationStat? {
        return json?.let {
            // A JSON element that is not an object fails this cast with a ClassCastException.
            DeserializedLocationStat(it as JsonObject)
        }
    }

    class DeserializedLocationStat(
        json: JsonObject
    ): LocationStat {

        /**
         * An absent latitude or longitude reads as 0.0, so a missing coordinate looks the same as
         * a real zero.
         */
        override val latitude: Double = json.get(Field.LATITUDE)?.asDouble ?: 0.0
        override val longitude: Double = json.get(Field.LONGITUDE)?.asDouble ?: 0.0

        /**
         * The key's presence, not its value, decides hasAccuracy. For example, {"accuracy": 0}
         * reports accuracy as available with the value 0.
         */
        private val accuracyAvailable: Boolean = json.has(Field.ACCURACY)
        private val accuracyValue: Float = json.get(Field.ACCURACY)?.asFloat ?: 0f
        override val accuracy: Float
            get() = if (hasAccuracy()) {
                accuracyValue
            } else {
                0f
            }

        override val elapsedTimeInMillis: Long = json.get(Field.ELAPSED_TIME)?.asLong ?: 0

        override val provider: String? = json.get(Field.PROVIDER)?.asString

        override fun hasAccuracy(): Boolean = accuracyAvailable

        override val speedInMetersPerSecond: Float? = json.get(Field.SPEED)?.asFloat

        /**
         * Uses the interface's own isValid, which works on the values parsed here.
         */
        override val isValid: Boolean get() = super.isValid
    }

    object Field {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ELAPSED_TIME = "elapsedTime"
        const val PROVIDER = "provider"
        const val ACCURACY = "accuracy"
        const val SPEED = "speed"
    }

}
