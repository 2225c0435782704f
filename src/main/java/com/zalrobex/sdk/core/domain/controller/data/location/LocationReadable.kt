/*
 * Describes a location fix: coordinates, provider, speed, timestamps and several optional
 * measurements, each paired with a has-check that reports whether the value is present. Default
 * methods derive speed relative to an earlier fix and encode the position as a geohash string. The
 * companion holds a lazily created JSON serializer, used both to parse a fix from a string and,
 * through toJsonString, to write one.
 */
package com.zalrobex.sdk.core.domain.controller.data.location

import com.zalrobex.sdk.core.extension.getDistance
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.LocationProvider
import com.zalrobex.weplansdk.MobileServicesProvider
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken
import ch.hsr.geohash.GeoHash
import kotlin.math.abs
import kotlin.math.max

interface LocationReadable : LocationProvider {

    val latitude: Double
    val longitude: Double
    val provider: String
    val speedInMetersPerSecond: Float
    val date: WeplanDate
    val elapsedTimeInMillis: Long

    val accuracy: Float
    fun hasAccuracy(): Boolean

    val altitude: Double
    fun hasAltitude(): Boolean

    val verticalAccuracy: Float
    fun hasVerticalAccuracy(): Boolean

    val bearing: Float
    fun hasBearing(): Boolean

    val bearingAccuracyDegrees: Float
    fun hasBearingAccuracy(): Boolean

    /**
     * Nullable, so a source can report that mock status is unknown as distinct from false.
     */
    fun isMock(): Boolean?

    fun isValid(): Boolean

    fun hasSpeed(): Boolean

    fun speedFrom(previousLocation: LocationReadable): Float {
        // Without a reported speed, derive it from the distance covered over the elapsed milliseconds
        return if (hasSpeed()) {
            speedInMetersPerSecond
        } else {
            // Example: if getDistance returns 150 for fixes 10,000 ms apart, speed is 150 / 10000
            // * 1000 = 15. abs makes the order of the two fixes irrelevant, and max(1L, …) keeps
            // the divisor at least 1 when both share a timestamp.
            getDistance(previousLocation) / max(1L, abs(date.millis - previousLocation.date.millis)) * 1000
        }
    }
    val client: MobileServicesProvider

    /**
     * precision is the number of geohash characters, and more characters describe a smaller area
     * around the point.
     */
    fun toCoordinatesString(precision: Int): String {
        return GeoHash.geoHashStringWithCharacterPrecision(latitude, longitude, precision)
    }

    companion object {

        private val serializerLazy = lazy { SerializerFactory.createSerializer(LocationReadable::class.java) }
        private val serializer: JsonConverter<LocationReadable>
            get() = serializerLazy.value

        private val listType = object : TypeToken<List<LocationReadable>>() {}

        /**
         * A null json returns null without creating the serializer.
         */
        fun deserialize(json: String?): LocationReadable? {
            return json?.run { serializer.parseObject(this) }
        }
    }

    /**
     * Uses the companion's serializer, which is created on the first call.
     */
    fun toJsonString(): String = serializer.toJson(this)
}
