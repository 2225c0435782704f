package com.zalrobex.speedtest.ui.screen.charts

import com.zalrobex.speedtest.common.enums.WeekDay

/**
 * Returns the day number of a [WeekDay].
 **/
object ChartXAxisDayLabel {
    /**
     * The label is the plain day number, not a localized name.
     */
    fun get(weekDay: WeekDay) = weekDay.day
}
