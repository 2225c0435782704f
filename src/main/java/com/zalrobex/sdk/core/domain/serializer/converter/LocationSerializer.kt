/*
 * Converts a LocationReadable to a JSON object and back. deserialize returns DeserializedLocation,
 * which keeps the JsonObject so that its has-methods answer from key presence. As a result, a
 * location that is written and then read reports the same has-flags as its source. Absent numbers
 * read as zero.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.MobileServicesProvider
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes a location. An optional value (accuracy, altitude, bearing ...) is written only
 * when the location has it, and a read location has it exactly when its field is present.
 */
class LocationSerializer : ItemSerializer<LocationReadable> {

    /**
     * Both time fields come from the same WeplanDate, so a read rebuilds the date from the same
     * millis and timezone.
     */
    override fun serialize(src: LocationReadable?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.LATITUDE, it.latitude)
                addProperty(Field.LONGITUDE, it.longitude)
                addProperty(Field.PROVIDER, it.provider)
                addProperty(Field.TIMESTAMP, it.date.millis)
                addProperty(Field.TIMEZONE, it.date.timezone)
                addProperty(Field.ELAPSED_TIME, it.elapsedTimeInMillis)
                addProperty(Field.CLIENT, it.client.code)
                // Skipping a field here is what makes the matching has-method false after a read.
                // For example, a location without altitude writes no altitude key, and the read
                // copy returns false from hasAltitude() and 0.0 from altitude.
                if (it.hasSpeed()) addProperty(Field.SPEED, it.speedInMetersPerSecond)
                if (it.hasAccuracy()) addProperty(Field.ACCURACY, it.accuracy)
                if (it.hasAltitude()) addProperty(Field.ALTITUDE, it.altitude)
                if (it.hasVerticalAccuracy()) addProperty(Field.VERTICAL_ACCURACY, it.verticalAccuracy)
                if (it.hasBearing()) addProperty(Field.BEARING, it.bearing)
                if (it.hasBearingAccuracy()) addProperty(Field.BEARING_ACCURACY, it.bearingAccuracyDegrees)
                it.isMock()?.let { mock -> addProperty(Field.MOCK, mock) }
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LocationReadable? {
        return json?.let { DeserializedLocation(it as JsonObject) }
    }

    /**
     * Keeps the JsonObject for the has-checks, while every other value is copied into a field at
     * construction.
     */
    private class DeserializedLocation(private val json: JsonObject) : LocationReadable {

        override val latitude: Double = json.get(Field.LATITUDE)?.asDouble ?: 0.0
        override val longitude: Double = json.get(Field.LONGITUDE)?.asDouble ?: 0.0
        override val provider: String = json.get(Field.PROVIDER)?.asString ?: ""
        /**
         * Speed, accuracy, altitude and bearing values read 0 when absent, so callers must check
         * the has-methods to tell a missing value from a real zero.
         */
        override val speedInMetersPerSecond: Float = json.get(Field.SPEED)?.asFloat ?: 0f
        /**
         * A missing timezone is passed to WeplanDate as null.
         */
        override val date: WeplanDate = WeplanDate(
            json.get(Field.TIMESTAMP)?.asLong ?: 0L,
            json.get(Field.TIMEZONE)?.asString
        )
        override val elapsedTimeInMillis: Long = json.get(Field.ELAPSED_TIME)?.asLong ?: 0L
        override val accuracy: Float = json.get(Field.ACCURACY)?.asFloat ?: 0f
        override val altitude: Double = json.get(Field.ALTITUDE)?.asDouble ?: 0.0
        override val verticalAccuracy: Float = json.get(Field.VERTICAL_ACCURACY)?.asFloat ?: 0f
        override val bearing: Float = json.get(Field.BEARING)?.asFloat ?: 0f
        override val bearingAccuracyDegrees: Float = json.get(Field.BEARING_ACCURACY)?.asFloat ?: 0f
        /**
         * Kept nullable so an absent key stays distinct from false, matching serialize, which
         * omits the key when isMock() is null.
         */
        private val mock: Boolean? = json.get(Field.MOCK)?.asBoolean
        /**
         * Valid only when both coordinate keys are present. serialize writes both unconditionally.
         */
        private val valid: Boolean = json.has(Field.LATITUDE) && json.has(Field.LONGITUDE)
        override fun isMock(): Boolean? = mock
        override fun isValid(): Boolean = valid
        /**
         * A missing client passes an empty code to fromCode.
         */
        override val client: MobileServicesProvider =
            MobileServicesProvider.fromCode(json.get(Field.CLIENT)?.asString ?: "")

        override fun hasAccuracy(): Boolean = json.has(Field.ACCURACY)
        override fun hasAltitude(): Boolean = json.has(Field.ALTITUDE)
        override fun hasVerticalAccuracy(): Boolean = json.has(Field.VERTICAL_ACCURACY)
        override fun hasBearing(): Boolean = json.has(Field.BEARING)
        override fun hasBearingAccuracy(): Boolean = json.has(Field.BEARING_ACCURACY)
        override fun hasSpeed(): Boolean = json.has(Field.SPEED)

        /**
         * Both return the same stored coordinates as latitude and longitude.
         */
        override fun getLatitude2(): Double = latitude
        override fun getLongitude2(): Double = longitude
    }

    private object Field {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val PROVIDER = "provider"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val ELAPSED_TIME = "elapsedTime"
        const val CLIENT = "client"
        const val SPEED = "speed"
        const val ACCURACY = "accuracy"
        const val ALTITUDE = "altitude"
        const val VERTICAL_ACCURACY = "verticalAccuracy"
        const val BEARING = "bearing"
        const val BEARING_ACCURACY = "bearingAccuracy"
        const val MOCK = "mock"
    }
}
