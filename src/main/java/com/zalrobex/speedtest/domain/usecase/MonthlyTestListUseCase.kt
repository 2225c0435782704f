/*
 * Loads the repository's tests for the month of the selected date. The range runs from midnight on
 * the month's first day to one millisecond before the next month starts.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.domain.repository.TestDataRepository
import com.zalrobex.utils.date.WeplanDate

class MonthlyTestListUseCase(private val repository: TestDataRepository) {
    operator fun invoke(dateSelected: WeplanDate) = run {
        val selectedDate = dateSelected.toLocalDate()
        val startTime = selectedDate.withDayAtStartOfMonth().withTimeAtStartOfDay()
        val endTime = startTime.plusMonths(1).minusMillis(1)

        repository.getBetweenTime(startTime, endTime)
    }
}
