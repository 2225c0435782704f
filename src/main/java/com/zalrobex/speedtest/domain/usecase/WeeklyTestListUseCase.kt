/*
 * Loads the repository's tests for the week of the selected date. The range runs from midnight on
 * the day numbered 1 by dayOfWeek to one millisecond before seven days later.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.domain.repository.TestDataRepository
import com.zalrobex.utils.date.WeplanDate

class WeeklyTestListUseCase (private val repository: TestDataRepository) {
    operator fun invoke(dateSelected: WeplanDate) = run {
        val selectedDate = dateSelected.toLocalDate()
        val dayOfWeek = selectedDate.dayOfWeek()
        val startOfWeek = selectedDate.minusDays(dayOfWeek - 1).withTimeAtStartOfDay()
        val endOfWeek = startOfWeek.plusWeeks(1).minusMillis(1)

        repository.getBetweenTime(startOfWeek, endOfWeek)
    }
}
