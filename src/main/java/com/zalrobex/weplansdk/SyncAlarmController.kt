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
     * Fires the sync alarm now; false marks a timer fire (not a manual one), as the job sends.
     */
    fun syncData(manual: Boolean) {
        syncAlarm.setEnabled(manual)
    }

    /**
     * Drops the pending sync alarm and schedules the next one from now.
     */
    fun reset() {
        (syncAlarm as? AlarmTrigger)?.reset()
    }
}
