/*
 * Wraps a stored WeplanLocation as a LocationReadable for location events and adds a freshness
 * check against the maximum elapsed time from the settings. The location property builds a new
 * LocationEventReadable on each access. That wrapper reads most values from the wrapped location
 * but takes the second latitude and longitude from locationFrequency.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

interface LocationEvent : VoiceCallState {
    val settings: WeplanLocationSettings

    val weplanLocation: WeplanLocation?
    val locationFrequency: LocationProvider

    val location: LocationReadable?
        get() = weplanLocation?.let { LocationEventReadable(it, settings.getMaxElapsedTime(), locationFrequency) }

    val isEnabled: Boolean

    class LocationEventReadable(
        private val location: WeplanLocation,
        maxElapsedTimeInMillis: Long,
        private val locationFrequency: LocationProvider
    ) : LocationReadable, LocationProvider {

        /**
         * The age is fixed at construction: a fix taken 30 000 ms before the wrapper was created
         * reports 30 000 ms however long the wrapper is kept.
         */
        override val elapsedTimeInMillis: Long = WeplanDateUtils.nowMillis() - location.date.millis
        /**
         * The comparison is strict, so with a 60 000 ms maximum an age of 59 999 ms is valid and
         * 60 000 ms is not; a future-dated fix gives a negative age and counts as valid.
         */
        private val valid = elapsedTimeInMillis < maxElapsedTimeInMillis

        /**
         * The client code is converted once, when the wrapper is created.
         */
        override val client: MobileServicesProvider = MobileServicesProvider.fromCode(this.location.client)

        override fun getLatitude2(): Double? {
            // Delegates to locationFrequency rather than to the wrapped location.
            return locationFrequency.getLatitude2()
        }

        override fun getLongitude2(): Double? {
            return locationFrequency.getLongitude2()
        }

        override val accuracy: Float
            get() = location.accuracy

        override val altitude: Double
            get() = location.altitude

        override val bearing: Float
            get() = location.bearing

        override val bearingAccuracyDegrees: Float
            get() = location.bearingAccuracyDegrees

        override val date: WeplanDate
            get() = location.date

        override val latitude: Double
            get() = location.latitude

        override val longitude: Double
            get() = location.longitude

        override val provider: String
            get() = location.provider.orEmpty()

        override val speedInMetersPerSecond: Float
            get() = location.speedInMetersPerSecond

        override val verticalAccuracy: Float
            get() = location.verticalAccuracy

        override fun hasAccuracy(): Boolean = location.hasAccuracy()

        override fun hasAltitude(): Boolean = location.hasAltitude()

        override fun hasBearing(): Boolean = location.hasBearing()

        override fun hasBearingAccuracy(): Boolean = location.hasBearingAccuracy()

        override fun hasSpeed(): Boolean = location.hasSpeed()

        override fun hasVerticalAccuracy(): Boolean = location.hasVerticalAccuracy()

        override fun isMock(): Boolean? = location.isMock()

        override fun isValid(): Boolean {
            return valid
        }
    }
}
