/*
 * Models a circular area around a point that can test a location for containment and equality.
 */
package com.zalrobex.weplansdk

import android.location.Location
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

interface Geofence {
    val latitude: Double
    val longitude: Double
    val primaryCells: Int

    /**
     * Inside means the distance in meters from the centre is strictly less than primaryCells.
     */
    fun isInside(location: LocationReadable): Boolean = distanceTo(location) < primaryCells

    fun isSameAs(entryGeofence: Geofence) =
        latitude == entryGeofence.latitude && longitude == entryGeofence.longitude && primaryCells == entryGeofence.primaryCells

    /**
     * distanceBetween writes the distance into the first slot of the array, and only that slot is
     * returned.
     */
    fun distanceTo(location: LocationReadable): Float = FloatArray(3).let {
        Location.distanceBetween(
            latitude,
            longitude,
            location.latitude,
            location.longitude,
            it
        )
        it[0]
    }

    /**
     * All fields are zero, and a distance is never below zero, so isInside always returns false
     * here.
     */
    object NoGeofence : Geofence {
        override val latitude: Double
            get() = 0.0
        override val longitude: Double
            get() = 0.0
        override val primaryCells: Int
            get() = 0
    }
}
