package com.zalrobex.utils.date

import android.content.Context
import org.joda.time.DateTimeZone
import org.joda.time.Minutes
import java.util.TimeZone

object WeplanDateUtils {

    /**
     * Reads the device's zone into joda-time, whose default zone toLocalDate() uses.
     */
    @JvmStatic
    fun init(context: Context) {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()))
    }

    @JvmStatic
    fun now(): WeplanDate = WeplanDate()

    @JvmStatic
    fun nowMillis(): Long = System.currentTimeMillis()

    /**
     * Wall-clock date and time in the date's own zone, e.g. "2024-03-01 14:05:09".
     */
    @JvmStatic
    fun formatDateTime(date: WeplanDate): String = date.toFormattedString()

    @JvmStatic
    fun format(date: WeplanDate): String = date.toFormattedString("yyyy-MM-dd HH:mm:ss.SSS")

    /**
     * Whole minutes from start to end, rounded towards zero (negative when end is before start).
     */
    @JvmStatic
    fun minutesBetween(start: WeplanDate, end: WeplanDate): Int =
        Minutes.minutesBetween(org.joda.time.Instant(start.millis), org.joda.time.Instant(end.millis)).minutes
}
