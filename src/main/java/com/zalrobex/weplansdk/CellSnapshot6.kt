/*
 * Describes a geo-dated snapshot of location, Wi-Fi and mobility state, and derives validity,
 * geo-referencing and a JSON log form from those fields.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

interface CellSnapshot6 : GeoDateEvent {

    val location: LocationReadable?

    val totalWifiCount: Int

    val wifiData: WifiInfo2?

    val mobilityStatus: DetectedActivityType

    /**
     * Its elements are untyped, and only its size is read in this interface.
     */
    val scanWifiList: List<*>

    val scanWifiCount: Int
        get() = scanWifiList.size

    /**
     * A missing location counts as invalid, so a snapshot without one is never geo-referenced.
     */
    fun isLocationValid(): Boolean = location?.isValid() ?: false

    /**
     * A snapshot is geo-referenced when its location is valid.
     */
    override fun isGeoReferenced(): Boolean = isLocationValid()

    fun toLogString(): String = logger.toJson(this)

    /**
     * The serializer is built lazily on the first toLogString call and then shared by every
     * snapshot.
     */
    companion object CellSnapshotCompanion {
        private val logger by lazy { SerializerFactory.createSerializer(CellSnapshot6::class.java) }
    }
}
