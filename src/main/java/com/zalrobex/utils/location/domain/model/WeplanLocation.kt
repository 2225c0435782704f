package com.zalrobex.utils.location.domain.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * A location fix; client is the code of the services that gave it ("gms", "hms").
 */
interface WeplanLocation {
    val latitude: Double
    val longitude: Double
    val accuracy: Float
    val altitude: Double
    val bearing: Float
    val bearingAccuracyDegrees: Float
    val speedInMetersPerSecond: Float
    val verticalAccuracy: Float
    val provider: String?
    val date: WeplanDate
    val client: String

    /**
     * Age of the fix now.
     */
    val elapsedTimeUntilNowInMillis: Long
        get() = WeplanDateUtils.nowMillis() - date.millis

    fun hasAccuracy(): Boolean
    fun hasAltitude(): Boolean
    fun hasBearing(): Boolean
    fun hasBearingAccuracy(): Boolean
    fun hasSpeed(): Boolean
    fun hasVerticalAccuracy(): Boolean

    /**
     * Null where the platform cannot tell.
     */
    fun isMock(): Boolean?
}
