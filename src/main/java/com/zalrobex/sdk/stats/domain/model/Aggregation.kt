/*
 * Defines time-bucketing strategies. Each variant snaps a date to the start of its bucket with
 * parseDate. getInterval then extends that start by the bucket length, and format renders the
 * start as a label. Hourly and Daily are fixed singletons, while Custom holds a slot length in
 * minutes.
 */
package com.zalrobex.sdk.stats.domain.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import java.util.Locale
import org.joda.time.format.DateTimeFormat

sealed class Aggregation {
    abstract fun getInterval(date: WeplanDate): WeplanInterval
    abstract fun parseDate(date: WeplanDate): WeplanDate
    abstract fun format(date: WeplanDate): String

    object Hourly : Aggregation() {
        override fun getInterval(date: WeplanDate): WeplanInterval {
            val fromDate = parseDate(date)
            return WeplanInterval(fromDate, fromDate.plusHours(1))
        }

        /**
         * A time such as 10:37 maps to 10:00, so getInterval yields 10:00 to 11:00.
         */
        override fun parseDate(date: WeplanDate): WeplanDate = date.withTimeAtStartOfHour()

        override fun format(date: WeplanDate): String =
            DateTimeFormat.forPattern("HH:mm").print(date.millis)
    }

    object Daily : Aggregation() {
        override fun getInterval(date: WeplanDate): WeplanInterval {
            val fromDate = parseDate(date)
            return WeplanInterval(fromDate, fromDate.plusDays(1))
        }

        override fun parseDate(date: WeplanDate): WeplanDate =
            date.toLocalDate().withTimeAtStartOfDay()

        /**
         * Prints the full weekday name, the day and the month name, then uppercases the text using
         * the device's default locale.
         */
        override fun format(date: WeplanDate): String =
            DateTimeFormat.forPattern("EEEE dd MMMM").print(date.millis).uppercase(Locale.getDefault())

    }

    class Custom(val minutes: Int) : Aggregation() {
        override fun getInterval(date: WeplanDate): WeplanInterval {
            val fromDate = parseDate(date)
            return WeplanInterval(fromDate, fromDate.plusMinutes(minutes))
        }

        // Rounds the date down to the start of its slot of `minutes` within the day
        override fun parseDate(date: WeplanDate): WeplanDate {
            val startOfDay = date.withTimeAtStartOfDay()
            val fromMinutes = WeplanDateUtils.minutesBetween(startOfDay, date)
            // Clamping to 1 keeps the division below from failing when minutes is zero or
            // negative; getInterval still adds the unclamped value.
            val slotMinutes = minutes.coerceAtLeast(1)
            // Integer division floors to a whole slot: with minutes 15 and a time of 10:37, 637 /
            // 15 = 42 and 42 * 15 = 630, so the slot starts at 10:30.
            val calculatedMinutes = slotMinutes * (fromMinutes / slotMinutes)
            return WeplanDate(startOfDay).plusMinutes(calculatedMinutes)
        }

        override fun format(date: WeplanDate): String =
            DateTimeFormat.forPattern("HH:mm").print(date.millis)
    }
}
