/*
 * Pins Joda's default zone to Europe/Madrid for each test, then checks WeplanDate's field reads,
 * start-of-period helpers, calendar and time steps, in-place mutation and comparisons against
 * instants that Joda builds in a named zone. A WeplanDate made from millis alone reads its fields
 * in UTC, while toLocalDate reads them in the default zone. That is why one instant shows
 * different days in the first test.
 */
package com.zalrobex.utils.date

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class WeplanDateTest {

    private val madrid = DateTimeZone.forID("Europe/Madrid")
    /**
     * Saved before each test and put back after it.
     */
    private lateinit var previousZone: DateTimeZone

    @Before
    fun setLocalZone() {
        previousZone = DateTimeZone.getDefault()
        DateTimeZone.setDefault(madrid)
    }

    /**
     * setDefault is process-wide: restoring the saved zone keeps later tests from running in
     * Madrid time.
     */
    @After
    fun restoreLocalZone() {
        DateTimeZone.setDefault(previousZone)
    }

    /**
     * Parses iso in zone, Madrid unless another is given; for example, 2024-03-01T00:30 in Madrid
     * is 2024-02-29T23:30 UTC, one hour behind in winter.
     */
    private fun millis(iso: String, zone: DateTimeZone = madrid) = DateTime(iso, zone).millis

    @Test
    fun startOfDayIsTheMidnightOfTheDatesZone() {
        // 00:30 on 1 March in Madrid is still 29 February (leap day) in UTC.
        val date = WeplanDate(millis("2024-03-01T00:30"))

        assertEquals(millis("2024-02-29T00:00", DateTimeZone.UTC), date.withTimeAtStartOfDay().millis)
        assertEquals(millis("2024-03-01T00:00"), date.toLocalDate().withTimeAtStartOfDay().millis)
        assertEquals("Europe/Madrid", date.toLocalDate().timezone)
        // toLocalDate changes only the zone used to read fields, not the instant.
        assertEquals(date.millis, date.toLocalDate().millis)
        assertEquals(1, date.toLocalDate().dayOfMonth())
        assertEquals(29, date.dayOfMonth())
        // At 00:30 local time, the start of the hour and the start of the day are the same
        // midnight.
        assertEquals(millis("2024-03-01T00:00"), date.toLocalDate().withTimeAtStartOfHour().millis)
        // A zone id that is not known reads as UTC.
        assertEquals(millis("2024-02-29T00:00", DateTimeZone.UTC), WeplanDate(date.millis, "").withTimeAtStartOfDay().millis)
    }

    @Test
    fun startOfWeekAndMonthCrossMonthBoundaries() {
        // Sunday 3 March 2024: its week starts on Monday 26 February.
        val sunday = WeplanDate(millis("2024-03-03T18:45")).toLocalDate()
        assertEquals(7, sunday.dayOfWeek())
        // dayOfWeek counts Monday as 1 and Sunday as 7, so going back 7 - 1 = 6 days from Sunday
        // the 3rd lands on Monday the 26th.
        assertEquals(millis("2024-02-26T00:00"), sunday.minusDays(sunday.dayOfWeek() - 1).withTimeAtStartOfDay().millis)

        // withDayAtStartOfMonth keeps the time of day (18:45); only the withTimeAtStartOfDay call
        // below moves it to midnight.
        assertEquals(millis("2024-03-01T18:45"), sunday.withDayAtStartOfMonth().millis)
        // One millisecond before the month starts is the last moment of February.
        val endOfFebruary = sunday.withDayAtStartOfMonth().withTimeAtStartOfDay().minusMillis(1)
        assertEquals(2, endOfFebruary.monthOfYear())
        assertEquals(29, endOfFebruary.dayOfMonth())
        assertEquals(29, endOfFebruary.withDayAtEndOfMonth().dayOfMonth())
        assertEquals(31, sunday.withDayAtEndOfMonth().dayOfMonth())
        // 31 days of January, plus 29 of February, plus 3 gives 63.
        assertEquals(63, sunday.dayOfYear())
    }

    @Test
    fun calendarStepsFollowTheZoneWhileTimeStepsDoNot() {
        // Madrid moves to summer time on 31 March 2024: that day has 23 hours.
        val noon = WeplanDate(millis("2024-03-30T12:00")).toLocalDate()
        assertEquals(millis("2024-03-31T12:00"), noon.plusDays(1).millis)
        // plusDays keeps the wall-clock time, so across the spring-forward gap the step is 23 h;
        // plusHours(24) adds fixed milliseconds and lands at 13:00 local.
        assertEquals(23 * 3_600_000L, noon.plusDays(1).millis - noon.millis)
        assertEquals(24 * 3_600_000L, noon.plusHours(24).millis - noon.millis)
        assertEquals(noon.millis, noon.plusDays(1).minusDays(1).millis)

        // Month steps keep the day where it exists, else the month's last day.
        val endOfJanuary = WeplanDate(millis("2024-01-31T10:00")).toLocalDate()
        assertEquals(millis("2024-02-29T10:00"), endOfJanuary.plusMonths(1).millis)
        assertEquals(millis("2025-01-31T10:00"), endOfJanuary.plusMonths(12).millis)
        assertEquals(millis("2023-12-31T10:00"), endOfJanuary.minusMonths(1).millis)
        assertEquals(millis("2024-02-07T10:00"), endOfJanuary.plusWeeks(1).millis)
        assertEquals(millis("2024-01-31T09:55"), endOfJanuary.minusMinutes(5).millis)
        assertEquals("Europe/Madrid", endOfJanuary.plusMonths(1).timezone)
    }

    @Test
    fun addMinutesMovesTheDateAndPlusMinutesMakesANewOne() {
        val date = WeplanDate(millis("2024-05-10T10:00"))
        val later = date.plusMinutes(15)
        // plusMinutes returns a new date and leaves date untouched; addMinutes then moves date
        // itself by the same amount.
        assertEquals(millis("2024-05-10T10:00"), date.millis)
        date.addMinutes(15)
        assertEquals(later.millis, date.millis)
        assertEquals(later, date)
    }

    @Test
    fun comparisonsAndMinutesBetween() {
        val start = WeplanDate(millis("2024-05-10T00:00"))
        val date = WeplanDate(millis("2024-05-10T14:37:59"))
        // The 59 seconds are dropped: 14 h 37 min 59 s gives 877 minutes, and swapping the
        // arguments gives -877.
        assertEquals(14 * 60 + 37, WeplanDateUtils.minutesBetween(start, date))
        assertEquals(-(14 * 60 + 37), WeplanDateUtils.minutesBetween(date, start))

        assertTrue(start.isBefore(date))
        assertFalse(date.isBefore(start))
        assertTrue(date.isAfter(start))
        assertTrue(start < date)
        // Compared against the running clock, so a 2024 date reads as past.
        assertTrue(start.isBeforeNow)
        assertFalse(start.isAfterNow)
        assertTrue(WeplanDateUtils.now().plusMinutes(1).isAfterNow)

        // A date without an offset is read in UTC.
        assertEquals(1622505600000L, WeplanDate("2021-06-01").millis)
        assertEquals("UTC", WeplanDate(0L).timezone)
    }
}
