/*
 * Schedules a daily alarm, 1440 minutes apart, for one minute before the next midnight, recorded
 * under DataEventType.AlarmPreDay.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.canUseNewDataAcquisitionController
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal class PreDayAlarm(
    private val context: Context
) : AlarmScheduler(
    context,
    AlarmType.PRE_DAY
) {

    override fun getStatusHistory(): DataEventType = DataEventType.AlarmPreDay
    override fun getIntervalMinutes() = 1440

    override fun getNextDate(): WeplanDate {
        val currentDate = if (context.canUseNewDataAcquisitionController()) {
            WeplanDateUtils.now()
        } else {
            WeplanDateUtils.now().toLocalDate()
        }

        // Start of today plus one day minus one minute is 23:59 today. If now is 23:59:30, that
        // time has passed and 23:59 of the next day is used instead.
        val midnight = currentDate
            .withTimeAtStartOfDay()
            .plusDays(1)
            .minusMinutes(1)

        // Ensures alarms are never in the past
        return if (midnight.isBeforeNow()) {
            midnight.plusDays(1)
        } else {
            midnight
        }
    }
}
