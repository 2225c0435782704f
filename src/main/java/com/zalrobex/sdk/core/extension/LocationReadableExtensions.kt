/*
 * Measures the straight distance between two LocationReadable points.
 */
package com.zalrobex.sdk.core.extension

import android.location.Location
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

fun LocationReadable.getDistance(anotherLocation: LocationReadable): Float {
    val results = FloatArray(3)
    Location.distanceBetween(latitude, longitude, anotherLocation.latitude, anotherLocation.longitude, results)
    // Index 0 holds the distance in meters; the other slots receive bearings and are ignored.
    return results[0]
}
