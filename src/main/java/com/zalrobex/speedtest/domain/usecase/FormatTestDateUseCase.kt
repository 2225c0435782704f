/*
 * Formats a test timestamp given in milliseconds. The daily period shows only hours and minutes,
 * while the weekly, monthly and yearly periods show day, month, year and 24-hour time, using the
 * default locale.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.common.enums.PeriodOptions
import java.text.SimpleDateFormat
import java.util.Locale

class FormatTestDateUseCase {

    operator fun invoke(testDate: Long, periodSelected: PeriodOptions):String {
        return when(periodSelected) {
            PeriodOptions.DAILY -> SimpleDateFormat("HH:mm",  Locale.getDefault()).format(testDate)
            PeriodOptions.WEEKLY -> SimpleDateFormat("dd/MM/yyyy HH:mm",  Locale.getDefault()).format(testDate)
            PeriodOptions.MONTHLY -> SimpleDateFormat("dd/MM/yyyy HH:mm",  Locale.getDefault()).format(testDate)
            PeriodOptions.YEARLY -> SimpleDateFormat("dd/MM/yyyy HH:mm",  Locale.getDefault()).format(testDate)
        }
    }
}
