/*
 * Holds calendar count constants and a month-length helper.
 */
package com.zalrobex.speedtest.common.util

import com.zalrobex.utils.date.WeplanDate

const val hoursOfDay = 24

const val daysOfWeek = 7

const val monthOfYear = 12

/**
 * Moves the date to the last day of its month and reads that day, e.g. 29 for February 2024.
 */
fun WeplanDate.daysOfMonth(): Int =
    withDayAtEndOfMonth().dayOfMonth()
