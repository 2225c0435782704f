/*
 * Describes a mobility sample with its activity type, time span, distances, location and Wi-Fi
 * scans, and derives its duration, event date and geo-reference flag from those values.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

interface MobilitySample : GeoDateEvent {
    val mobilityStatus: DetectedActivityType
    val dateStart: WeplanDate
    val dateEnd: WeplanDate
    val dateSample: WeplanDate
    val minDistance: Float
    val maxDistance: Float
    val location: LocationReadable
    val scanWifiList: List<ScanWifiData>
    val eventCount: Int
    val durationInMillis: Long
        get() = max(0L, dateEnd.millis - dateStart.millis)
    val limitInMeters: Int

    val startDate: WeplanDate
        get() = dateStart

    /**
     * A group is dated by its sample location.
     */
    override val date: WeplanDate
        get() = dateSample

    /**
     * Geo-referencing follows the location's validity, independently of isValid().
     */
    override fun isGeoReferenced(): Boolean = location.isValid()

    /**
     * Every sample counts as geo-referenced.
     */
    fun isValid(): Boolean {
        return true
    }
}
