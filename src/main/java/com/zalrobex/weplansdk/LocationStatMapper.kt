/*
 * Adapts a LocationReadable to LocationStat with an object whose getters read through to the
 * source on every access instead of holding their own values.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.stats.domain.model.LocationStat

fun LocationReadable.toLocationStat(): LocationStat {
    return object : LocationStat {
        override val accuracy: Float get() = this@toLocationStat.accuracy
        override val elapsedTimeInMillis: Long get() = this@toLocationStat.elapsedTimeInMillis
        override val latitude: Double get() = this@toLocationStat.latitude
        override val longitude: Double get() = this@toLocationStat.longitude
        override val provider: String get() = this@toLocationStat.provider
        /**
         * Speed is reported only when the source says it has one; otherwise it is null, whatever
         * value the source holds.
         */
        override val speedInMetersPerSecond: Float?
            get() = if (this@toLocationStat.hasSpeed()) this@toLocationStat.speedInMetersPerSecond else null

        override fun hasAccuracy(): Boolean {
            return this@toLocationStat.hasAccuracy()
        }
    }
}
