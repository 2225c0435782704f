/*
 * Loads the repository's tests for the year of the selected date. The range runs from midnight on
 * the year's first day to one millisecond before twelve months later.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.domain.repository.TestDataRepository
import com.zalrobex.utils.date.WeplanDate

class YearlyTestListUseCase(private val repository: TestDataRepository) {
    operator fun invoke(dateSelected: WeplanDate) = run {
        val selectedDate = dateSelected.toLocalDate()
        val dayOfYear = selectedDate.dayOfYear()
        // For example, a dayOfYear of 40 steps back 39 days to the year's first day.
        val startOfYear = selectedDate.minusDays(dayOfYear - 1).withTimeAtStartOfDay()
        val endOfYear = startOfYear.plusMonths(12).minusMillis(1)


        repository.getBetweenTime(startOfYear, endOfYear)
    }
}
