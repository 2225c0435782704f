/*
 * Enumerates alarm kinds, each tying a data event type to a sync-period label used as job tag, a
 * request code and a firing-at key string.
 */
package com.zalrobex.weplansdk

enum class AlarmType(
    val alarmType: DataEventType,
    val jobTag: String,
    val requestCode: Int,
    val firingKey: String
) {
    /**
     * Request codes step by 1000 from 1001, so each constant has its own code.
     */
    UNKNOWN(DataEventType.Unknown, SyncPeriod2.UNKNOWN.label, 1001, "alarm_unknown_firing_at"),
    SYNC(DataEventType.AlarmSync, SyncPeriod2.HOURLY.label, 2001, "alarm_hourly_firing_at"),
    DAILY(DataEventType.AlarmDaily, SyncPeriod2.DAILY.label, 3001, "alarm_daily_firing_at"),
    INTERVAL(DataEventType.AlarmInterval, SyncPeriod2.INTERVAL.label, 4001, "alarm_interval_firing_at"),
    PRE_DAY(DataEventType.AlarmPreDay, SyncPeriod2.PRE_DAY.label, 5001, "alarm_preday_firing_at"),
    MINUTELY(DataEventType.AlarmMinutely, SyncPeriod2.MINUTELY.label, 6001, "alarm_minutely_firing_at");

    companion object {

    }
}
