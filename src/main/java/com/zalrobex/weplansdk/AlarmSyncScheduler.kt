package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate

/**
 * The sync alarm for devices before Lollipop, where AlarmTrigger.SyncAlarm is not used: an
 * AlarmManager alarm of the SYNC type that fires every hour (SyncPeriod2.HOURLY).
 */
class AlarmSyncScheduler(context: Context): AlarmScheduler(context, AlarmType.SYNC) {

    override fun getStatusHistory(): DataEventType = DataEventType.AlarmSync

    override fun getIntervalMinutes(): Int = 60

    override fun getNextDate(): WeplanDate {
        // A stored date still in the future is kept; once it has passed, the next run is one
        // interval from now.
        val lastDate = getLastDate()
        return if (lastDate.isBeforeNow()) WeplanDate().plusMinutes(getIntervalMinutes()) else lastDate
    }
}
