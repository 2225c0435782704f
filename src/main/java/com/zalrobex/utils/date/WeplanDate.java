package com.zalrobex.utils.date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

/**
 * A moment (epoch millis) read in a time zone (a zone id such as "UTC" or "Europe/Madrid").
 * Without a zone the moment is read in UTC; toLocalDate() reads the same moment in the device's
 * zone. Calendar steps (plus/minus, start of day/hour/month, day of week...) follow the date's own
 * zone, so a start of day is that zone's midnight. plus/minus/with* return new dates; addMinutes
 * moves this one.
 */
public class WeplanDate implements Comparable<WeplanDate> {

    private static final String UTC = "UTC";
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private long millis;
    private final String timezone;

    /** Now, in UTC. */
    public WeplanDate() {
        this(null, null);
    }

    public WeplanDate(Long millis) {
        this(millis, null);
    }

    /**
     * A null millis is now; a null timezone is UTC.
     */
    public WeplanDate(Long millis, String timezone) {
        this.millis = millis != null ? millis : System.currentTimeMillis();
        this.timezone = timezone != null ? timezone : UTC;
    }

    /** A copy of the same moment and zone. */
    public WeplanDate(WeplanDate date) {
        this(date.millis, date.timezone);
    }

    /**
     * An ISO-8601 date or date-time ("2021-06-01", "2021-06-01T10:00:00Z"); without an offset it
     * is read in UTC.
     */
    public WeplanDate(String isoDate) {
        this(ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.UTC).parseMillis(isoDate), UTC);
    }

    public long getMillis() {
        return millis;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * A zone id that is not known (such as "" read from a missing field) is read as UTC.
     */
    private DateTime dateTime() {
        DateTimeZone zone;
        try {
            zone = DateTimeZone.forID(timezone);
        } catch (IllegalArgumentException e) {
            zone = DateTimeZone.UTC;
        }
        return new DateTime(millis, zone);
    }

    private WeplanDate of(DateTime dateTime) {
        return new WeplanDate(dateTime.getMillis(), timezone);
    }

    /** The same moment in the device's current zone. */
    public WeplanDate toLocalDate() {
        return new WeplanDate(millis, DateTimeZone.getDefault().getID());
    }

    public WeplanDate withTimeAtStartOfDay() {
        return of(dateTime().withTimeAtStartOfDay());
    }

    public WeplanDate withTimeAtStartOfHour() {
        return of(dateTime().hourOfDay().roundFloorCopy());
    }

    public WeplanDate withDayAtStartOfMonth() {
        return of(dateTime().dayOfMonth().withMinimumValue());
    }

    public WeplanDate withDayAtEndOfMonth() {
        return of(dateTime().dayOfMonth().withMaximumValue());
    }

    public WeplanDate plusMillis(int value) {
        return new WeplanDate(millis + value, timezone);
    }

    public WeplanDate plusMillis(long value) {
        return new WeplanDate(millis + value, timezone);
    }

    public WeplanDate minusMillis(int value) {
        return new WeplanDate(millis - value, timezone);
    }

    public WeplanDate minusMillis(long value) {
        return new WeplanDate(millis - value, timezone);
    }

    public WeplanDate plusSeconds(int value) {
        return of(dateTime().plusSeconds(value));
    }

    public WeplanDate plusMinutes(int value) {
        return of(dateTime().plusMinutes(value));
    }

    public WeplanDate minusMinutes(int value) {
        return of(dateTime().minusMinutes(value));
    }

    public WeplanDate plusHours(int value) {
        return of(dateTime().plusHours(value));
    }

    public WeplanDate minusHours(int value) {
        return of(dateTime().minusHours(value));
    }

    public WeplanDate plusDays(int value) {
        return of(dateTime().plusDays(value));
    }

    public WeplanDate minusDays(int value) {
        return of(dateTime().minusDays(value));
    }

    public WeplanDate plusWeeks(int value) {
        return of(dateTime().plusWeeks(value));
    }

    public WeplanDate minusWeeks(int value) {
        return of(dateTime().minusWeeks(value));
    }

    public WeplanDate plusMonths(int value) {
        return of(dateTime().plusMonths(value));
    }

    public WeplanDate minusMonths(int value) {
        return of(dateTime().minusMonths(value));
    }

    /** Moves this date forward by the given minutes. */
    public void addMinutes(int minutes) {
        millis = dateTime().plusMinutes(minutes).getMillis();
    }

    public boolean isBeforeNow() {
        return millis < System.currentTimeMillis();
    }

    public boolean isAfterNow() {
        return millis > System.currentTimeMillis();
    }

    public boolean isBefore(WeplanDate date) {
        return millis < date.millis;
    }

    public boolean isAfter(WeplanDate date) {
        return millis > date.millis;
    }

    public boolean isBeforeOrEqual(WeplanDate date) {
        return millis <= date.millis;
    }

    /** 1 (Monday) to 7 (Sunday). */
    public int dayOfWeek() {
        return dateTime().getDayOfWeek();
    }

    public int dayOfMonth() {
        return dateTime().getDayOfMonth();
    }

    public int dayOfYear() {
        return dateTime().getDayOfYear();
    }

    /** 1 (January) to 12. */
    public int monthOfYear() {
        return dateTime().getMonthOfYear();
    }

    public int hourOfDay() {
        return dateTime().getHourOfDay();
    }

    public int minuteOfDay() {
        return dateTime().getMinuteOfDay();
    }

    public String toFormattedString() {
        return toFormattedString(FORMAT);
    }

    public String toFormattedString(String pattern) {
        return DateTimeFormat.forPattern(pattern).print(dateTime());
    }

    @Override
    public int compareTo(WeplanDate other) {
        return Long.compare(millis, other.millis);
    }

    /** Dates are equal when they are the same moment, whatever their zones. */
    @Override
    public boolean equals(Object other) {
        return other instanceof WeplanDate && ((WeplanDate) other).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return toFormattedString();
    }
}
