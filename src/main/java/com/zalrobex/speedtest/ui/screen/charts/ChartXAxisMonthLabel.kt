package com.zalrobex.speedtest.ui.screen.charts

import com.zalrobex.speedtest.common.enums.Month

/**
 * Returns the number of a [Month].
 **/
object ChartXAxisMonthLabel {
    /**
     * The label is the plain month number, not a name.
     */
    fun get(month: Month) = month.number
}
