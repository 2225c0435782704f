package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

interface MobilitySample : DatableInfo {
    fun getMobilityStatus(): DetectedActivityType
    fun getDateStart(): WeplanDate
    fun getDateEnd(): WeplanDate
    fun getDateSample(): WeplanDate
    fun getMinDistance(): Float
    fun getMaxDistance(): Float
    fun getLocation(): LocationReadable
    fun getScanWifiList(): List<ScanWifiData>
    fun getEventCount(): Int
    fun getDurationInMillis(): Long {
        // Clamped at zero: an end date earlier than the start gives 0, not a negative duration.
        return max(0L, getDateEnd().millis - getDateStart().millis)
    }
    fun getLimitInMeters(): Int

    override fun getStartDate(): WeplanDate {
        return getDateStart()
    }

    /**
     * Every sample counts as valid.
     */
    override fun isValid(): Boolean {
        return true
    }
}
