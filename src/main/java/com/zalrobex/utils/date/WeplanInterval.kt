package com.zalrobex.utils.date

/**
 * From startMillis to endMillis; the dates are read in UTC unless built from dates.
 */
class WeplanInterval(val startDateTime: WeplanDate, val endDateTime: WeplanDate) {

    constructor(startMillis: Long, endMillis: Long) : this(WeplanDate(startMillis), WeplanDate(endMillis))

    val startMillis: Long
        get() = startDateTime.millis

    val endMillis: Long
        get() = endDateTime.millis
}
