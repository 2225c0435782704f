/*
 * Traffic counters plus host app foreground time, launch count, a duration and light and deep idle
 * durations.
 */
package com.zalrobex.weplansdk

interface AppUsageStats : TrafficCounters {
    val appHostForegroundDurationInMillis: Long
    val appHostLaunches: Int
    val durationInMillis: Long
    val idleStateDeepDurationMillis: Long
    val idleStateLightDurationMillis: Long
}
