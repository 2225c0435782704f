/*
 * Returns true when the selected date, moved forward by one day, week, month or year, is already
 * in the past.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.common.enums.PeriodOptions
import com.zalrobex.utils.date.WeplanDate

class CheckGoNextPeriodUseCase {
    operator fun invoke(period: PeriodOptions, dateSelected: WeplanDate): Boolean {

        val selectedTime = dateSelected.toLocalDate()
        val localDate = when(period) {
            // Only the daily step is reset to midnight; the other steps keep the selected time of
            // day.
            PeriodOptions.DAILY -> selectedTime.plusDays(1).withTimeAtStartOfDay()
            PeriodOptions.WEEKLY -> selectedTime.plusWeeks(1)
            PeriodOptions.MONTHLY -> selectedTime.plusMonths(1)
            PeriodOptions.YEARLY -> selectedTime.plusMonths(12)
        }

        return localDate.isBeforeNow()
    }
}
