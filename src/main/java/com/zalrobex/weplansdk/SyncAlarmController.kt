package com.zalrobex.weplansdk

import android.content.Context

/**
 * The KPI sync alarm (the collection setting of the settings provider) as the service side drives
 * it: the hourly sync job fires it, and a change of the SDK work mode reschedules it.
 */
class SyncAlarmController(private val context: Context) {

    private val syncAlarm: ToggleableSetting
        get() = context.getStatsRepository().getCollectionSetting()

    /**
     * Fires the sync alarm now, from outside its own timer. AlarmTrigger.setEnabled(false) is the
     * timer's path and posts the next alarm (a second one beside the pending alarm), so an
     * AlarmTrigger is fired through setEnabled(true), which only dispatches; AlarmScheduler treats
     * both values the same.
     */
    fun syncData(manual: Boolean) {
        val alarm = syncAlarm
        alarm.setEnabled(manual || alarm is AlarmTrigger)
    }

    /**
     * Drops the pending sync alarm and schedules the next one from now.
     */
    fun reset() {
        (syncAlarm as? AlarmTrigger)?.reset()
    }
}
