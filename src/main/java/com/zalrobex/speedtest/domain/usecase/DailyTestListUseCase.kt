/*
 * Loads the repository's tests for the calendar day of the selected date. The range runs from
 * midnight to one millisecond before the next midnight, so it stays within that single day.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.domain.repository.TestDataRepository
import com.zalrobex.utils.date.WeplanDate

class DailyTestListUseCase(private val repository: TestDataRepository) {
    operator fun invoke(dateSelected: WeplanDate) = run {
        val selectedDate = dateSelected.toLocalDate()
        val startTime = selectedDate.withTimeAtStartOfDay()
        val endTime = startTime.plusDays(1).withTimeAtStartOfDay().minusMillis(1)

        repository.getBetweenTime(startTime, endTime)
    }
}
