/*
 * Adapts android.location.Location to WeplanLocation by reading each value from the wrapped object
 * on every access, with SDK checks guarding fields that were added in later releases.
 */
package com.zalrobex.utils.location.repository

import android.location.Location
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.location.domain.model.WeplanLocation

/**
 * An android Location seen as a WeplanLocation, tagged with the client that gave it. Values the
 * running release does not have (bearing/vertical accuracy before Oreo) read as 0 and not present.
 */
class WrappedLocation(private val location: Location, override val client: String) : WeplanLocation {

    override val latitude: Double
        get() = location.latitude

    override val longitude: Double
        get() = location.longitude

    override val accuracy: Float
        get() = location.accuracy

    override val altitude: Double
        get() = location.altitude

    override val bearing: Float
        get() = location.bearing

    /**
     * The version check comes first because these accessors do not exist before Oreo;
     * hasBearingAccuracy tells a real 0 apart from a missing value.
     */
    override val bearingAccuracyDegrees: Float
        get() = if (OSVersionUtils.isGreaterOrEqualThanOreo()) location.bearingAccuracyDegrees else 0f

    override val speedInMetersPerSecond: Float
        get() = location.speed

    override val verticalAccuracy: Float
        get() = if (OSVersionUtils.isGreaterOrEqualThanOreo()) location.verticalAccuracyMeters else 0f

    override val provider: String?
        get() = location.provider

    /**
     * location.time is epoch millis, so the date is that moment read in UTC; each access builds a
     * new WeplanDate.
     */
    override val date: WeplanDate
        get() = WeplanDate(location.time)

    override fun hasAccuracy(): Boolean = location.hasAccuracy()

    override fun hasAltitude(): Boolean = location.hasAltitude()

    override fun hasBearing(): Boolean = location.hasBearing()

    /**
     * The && short-circuits, so hasBearingAccuracy is never called on releases that lack it.
     */
    override fun hasBearingAccuracy(): Boolean =
        OSVersionUtils.isGreaterOrEqualThanOreo() && location.hasBearingAccuracy()

    override fun hasSpeed(): Boolean = location.hasSpeed()

    override fun hasVerticalAccuracy(): Boolean =
        OSVersionUtils.isGreaterOrEqualThanOreo() && location.hasVerticalAccuracy()

    /**
     * The order matters: S and later use isMock, releases from JellyBean MR2 use
     * isFromMockProvider, and anything earlier gives null.
     */
    override fun isMock(): Boolean? = when {
        OSVersionUtils.isGreaterOrEqualThanS() -> location.isMock
        OSVersionUtils.isGreaterOrEqualThanJellyBeanMR2() -> location.isFromMockProvider
        else -> null
    }
}
