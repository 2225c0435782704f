/*
 * Finds the start of the period that contains the selected date and asks the repository whether
 * anything lies before it. It blocks the calling thread until the suspending check returns.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.common.enums.PeriodOptions
import com.zalrobex.speedtest.domain.repository.TestDataRepository
import com.zalrobex.utils.date.WeplanDate
import kotlinx.coroutines.runBlocking

class CheckGoPreviousPeriodUseCase(private val repository: TestDataRepository) {
    operator fun invoke(period: PeriodOptions, dateSelected: WeplanDate): Boolean {
        val selectedTime = dateSelected.toLocalDate()

        val localDate: WeplanDate = when(period) {
            PeriodOptions.DAILY -> selectedTime.withTimeAtStartOfDay()
            PeriodOptions.WEEKLY -> {
                val dayOfWeek = selectedTime.dayOfWeek()
                // Stepping back dayOfWeek minus one days reaches the day numbered 1; for example,
                // a dayOfWeek of 3 moves back two days.
                selectedTime.minusDays(dayOfWeek - 1).withTimeAtStartOfDay()
            }
            PeriodOptions.MONTHLY -> selectedTime.withDayAtStartOfMonth().withTimeAtStartOfDay()
            PeriodOptions.YEARLY -> {
                val dayOfYear = selectedTime.dayOfYear()
                // The year start is found the same way: a dayOfYear of 40 steps back 39 days to
                // the year's first day.
                selectedTime.minusDays(dayOfYear - 1).withTimeAtStartOfDay()
            }
        }

        return runBlocking { repository.checkBefore(localDate) }
    }
}
