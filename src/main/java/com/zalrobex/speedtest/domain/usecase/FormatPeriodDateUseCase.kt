/*
 * Builds a text label for the selected period: a full date for a day, a start–end date range for a
 * week, an uppercased localized month name with the year for a month, and the year alone for a
 * year. All date patterns use the device's default locale.
 */
package com.zalrobex.speedtest.domain.usecase

import android.content.Context
import com.zalrobex.speedtest.common.enums.Month
import com.zalrobex.speedtest.common.enums.PeriodOptions
import com.zalrobex.utils.date.WeplanDate
import java.text.SimpleDateFormat
import java.util.Locale

class FormatPeriodDateUseCase(private val context: Context) {

    operator fun invoke(dateSelected: WeplanDate, periodSelected: PeriodOptions): String {
        val selectDate = dateSelected.toLocalDate()
        return when (periodSelected) {
            PeriodOptions.DAILY -> SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
            ).format(selectDate.millis)

            PeriodOptions.WEEKLY -> {
                //Get week start
                val dayOfWeek = selectDate.dayOfWeek()
                // The week start is found by stepping back dayOfWeek minus one days to the day
                // numbered 1, at midnight.
                val weekStart = selectDate.minusDays(dayOfWeek - 1).withTimeAtStartOfDay()

                // Get week end date
                val weekEnd = weekStart.plusWeeks(1).minusMillis(1)
                // Because the end is one millisecond before the following week starts, the range
                // prints the sixth day after the start, not the next week's first day.
                SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(
                    weekStart.millis
                ) + " - " + SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(weekEnd.millis)
            }

            PeriodOptions.MONTHLY -> {
                val monthStringRef: Month = Month(selectDate.millis)
                // The Month built from the millis supplies a string resource id, which is resolved
                // through the context.
                val monthStr = context.getString(monthStringRef.stringRef).uppercase()
                val year = SimpleDateFormat("yyyy", Locale.getDefault()).format(selectDate.millis)
                "$monthStr $year"
            }

            PeriodOptions.YEARLY -> SimpleDateFormat(
                "yyyy",
                Locale.getDefault()
            ).format(selectDate.millis)
        }
    }
}
