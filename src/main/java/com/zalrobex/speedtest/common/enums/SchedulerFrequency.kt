/*
 * Scheduler repeat frequencies, each carrying a string resource id for display; getFromKey maps
 * lowercase keys back to entries.
 */
package com.zalrobex.speedtest.common.enums

import com.zalrobex.speedtest.R

enum class SchedulerFrequency(val stringId: Int) {
    NONE(R.string.none),
    HOURLY(R.string.hourly),
    DAILY(R.string.daily),
    WEEKLY(R.string.weekly),
    MONTHLY(R.string.monthly);

    companion object {
        /**
         * Null or any unknown key yields NONE, so a missing preference reads as no scheduling.
         */
        fun getFromKey(name: String?): SchedulerFrequency {
            return when (name) {
                "none" -> NONE
                "hourly" -> HOURLY
                "daily" -> DAILY
                "weekly" -> WEEKLY
                "monthly" -> MONTHLY
                else -> NONE
            }
        }
    }
}
