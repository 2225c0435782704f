/*
 * Weekdays numbered 1 (Monday) to 7 (Sunday), each with full and abbreviated string ids, plus a
 * helper counting days left in a week.
 */
package com.zalrobex.speedtest.common.enums

import com.zalrobex.speedtest.R

enum class WeekDay(val day: Int, val stringRef: Int, val abbreviationRef: Int) {
    Monday(1, R.string.monday, R.string.mon),
    Tuesday(2, R.string.tuesday, R.string.tue),
    Wednesday(3, R.string.wednesday, R.string.wed),
    Thursday(4, R.string.thursday, R.string.thu),
    Friday(5, R.string.friday, R.string.fri),
    Saturday(6, R.string.saturday, R.string.sat),
    Sunday(7, R.string.sunday, R.string.sun);

    companion object {
        /**
         * For currentDay 1..7 the result is 0..6: Wednesday (3) with a Monday start gives
         * (1-3+6)%7 = 4; Sunday (7) gives 0.
         */
        fun getDaysToEndWeek(currentDay: Int, startOfWeek: WeekDay): Int {
            return (startOfWeek.day - currentDay + 6) % 7
        }
    }
}
