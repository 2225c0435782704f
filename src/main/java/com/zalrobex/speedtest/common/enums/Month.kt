/*
 * Converts a timestamp to the Month entry whose number equals its month of year, falling back to
 * JANUARY.
 */
package com.zalrobex.speedtest.common.enums

import com.zalrobex.utils.date.WeplanDate

internal fun Month(timeStamp: Long): Month {
    val localDate = WeplanDate(timeStamp).toLocalDate()
    val numberOfMonth = localDate.monthOfYear()
    return Month.entries.find { it.number == numberOfMonth } ?: Month.JANUARY
}
