/*
 * Schedules a daily alarm with a 1440-minute interval; the next date is the stored last date, or
 * one day from now once that date has passed.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate

class DailyAlarmTrigger(context: Context): AlarmScheduler(context, AlarmType.DAILY) {

    override fun getStatusHistory(): DataEventType = DataEventType.AlarmDaily

    override fun getIntervalMinutes(): Int = 24 * 60

    override fun getNextDate(): WeplanDate {
        val firstRun = getLastDate()
        return if (firstRun.isBeforeNow()) WeplanDate().plusDays(1) else firstRun
    }

}
