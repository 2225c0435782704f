package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Holds one interval's traffic and app-usage counters. Only dateStart is exposed; dateEnd stays
 * private.
 */
class TrafficStat(val dateStart: WeplanDate,
                  private val dateEnd: WeplanDate,
                  override val bytesIn: Long,
                  override val bytesOut: Long,
                  override val durationInMillis: Long,
                  override val appHostForegroundDurationInMillis: Long,
                  override val appHostLaunches: Int,
                  override val idleStateLightDurationMillis: Long,
                  override val idleStateDeepDurationMillis: Long
)  : AppUsageStats
{

    companion object {
        /**
         * The usage updater's form: the app-host foreground time and launches come as
         * callInMillis and numberOfCalls (the process status counts the host app in foreground
         * as isMuted), the light and deep idle times as wifiAvailabilityInMillis and
         * wifiConnectionInMillis (see getWifiState).
         */
        operator fun invoke(
            date: WeplanDate,
            endDate: WeplanDate,
            bytesIn: Long,
            bytesOut: Long,
            durationInMillis: Long,
            callInMillis: Long,
            numberOfCalls: Int,
            wifiAvailabilityInMillis: Long,
            wifiConnectionInMillis: Long
        ): TrafficStat = TrafficStat(
            dateStart = date,
            dateEnd = endDate,
            bytesIn = bytesIn,
            bytesOut = bytesOut,
            durationInMillis = durationInMillis,
            appHostForegroundDurationInMillis = callInMillis,
            appHostLaunches = numberOfCalls,
            idleStateLightDurationMillis = wifiAvailabilityInMillis,
            idleStateDeepDurationMillis = wifiConnectionInMillis
        )
    }
}
