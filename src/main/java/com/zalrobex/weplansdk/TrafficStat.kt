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
