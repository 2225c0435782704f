/*
 * Schedules a repeating broadcast alarm through AlarmManager and turns each firing into an event
 * for listeners, the event receiver and analytics. startMonitoring registers a receiver for a
 * per-package action and attaches a connectivity listener, then schedules the first alarm off the
 * main thread. On every broadcast the receiver may handle the trigger and always schedules the
 * next alarm, so the chain keeps itself going. The connectivity listener sets clockMode, which
 * chooses between an alarm-clock alarm and an exact or inexact one. Each chosen date is saved in
 * preferences under firingKey before it is handed to AlarmManager.
 */
package com.zalrobex.weplansdk

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.TimeUnit

abstract class AlarmScheduler(
    private val context: Context,
    private val alarmData: AlarmType,
    private val exactMode: Boolean = true,
): EventSource2<AlarmType>(), ToggleableSetting {

    private val cellRepository by lazy { InfoProviderHolder.getProvider(context).getSessionController() }
    private val preferences = InfoProviderHolder.getProvider(context).getPreferenceStore()
    private val alarmManager by lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    private val packageName = context.applicationInfo.packageName
    private val packageHash = packageName.hashCode()
    /**
     * Adding the package hash keeps request codes distinct between host apps that use the same
     * alarm type; the Int sum wraps on overflow.
     */
    private val requestCode: Int get() = alarmData.requestCode + packageHash
    /**
     * The action carries the package name, so the receiver only matches this app's broadcasts for
     * this job tag.
     */
    private val actionName get() = "${alarmData.jobTag}_$packageName"
    private val idleRepository by lazy { InfoProviderHolder.getProvider(context).getEventReceiver() }

    private val receiver by lazy { AlarmReceiver(this) }
    private val statusSource by lazy { context.getStorage().getConnectivityDetector() }
    private val idleListener by lazy { IdleListener(this) }
    private var registered = false

    open val defaultAlarmType: WakeupType get() = WakeupType.Default
    abstract fun getNextDate(): WeplanDate
    abstract fun getIntervalMinutes(): Int

    fun getLastDate(): WeplanDate =
        WeplanDate(preferences.getLongPreference(alarmData.firingKey))

    private var clockMode: Boolean = false

    private fun isActiveEvent(connectivity: Connectivity): Boolean {
        return connectivity.isWifiConnected() || connectivity.isMobileConnected()
    }

    override fun startMonitoring() {
        // The registered flag stops a second call from registering the receiver twice; the
        // connectivity listener is still attached again.
        if (!registered) {
            val filter = IntentFilter()
            filter.addAction(actionName)
            context.registerSafeReceiver(receiver, filter)
        }
        registered = true
        statusSource.attachListener(idleListener)
        // The current connectivity is applied first so that clockMode is set before recreateAlarm
        // picks the scheduling mode.
        doAsync {
            statusSource.getData()?.let { idleListener.onIdleEvent(it) }
            recreateAlarm()
        }
    }

    override fun stopMonitoring() {
        try {
            if (registered) {
                context.unregisterReceiver(receiver)
            }
        } catch (e: Exception) {
            Logger.error(e, "Error unregistering alarm")
        }
        statusSource.removeListener(idleListener)
        registered = false
    }

    override fun setEnabled(enabled: Boolean) {
        // The enabled argument is not read; this runs the trigger path with force true, which only
        // reaches analytics.
        handleTrigger(true)
    }

    override fun refresh() {
        handleTrigger(false)
    }

    /**
     * A new PendingIntent built with the same request code and action matches the one already set,
     * so AlarmManager replaces the previous alarm instead of adding another.
     */
    private fun recreateAlarm(
        pendingIntent: PendingIntent = createReceiverIntent()
    ) {
        val date = recalculateDate(getNextDate())

        if (clockMode) {
            Logger.info("Setting ${alarmData.name} with Clock mode at ${WeplanDateUtils.formatDateTime(date)}")
            setAlarmClockAlarm(date, pendingIntent)
        } else {
            if (exactMode) {
                Logger.info("Setting ${alarmData.name} with Exact mode at ${WeplanDateUtils.formatDateTime(date)}")
                setExactAlarm(date, pendingIntent)
            } else {
                Logger.info("Setting ${alarmData.name} with Approximate mode at ${WeplanDateUtils.formatDateTime(date)}")
                setInexactAlarm(date, pendingIntent)
            }
        }
    }

    private fun createReceiverIntent(): PendingIntent {
        // The implicit Intent carries only the action name, which matches the filter registered in
        // startMonitoring.
        return PendingIntent.getBroadcast(context, requestCode, Intent(actionName), context.getPendingIntentFlag())
    }

    private fun handleTrigger(force: Boolean) {
        // Listeners are notified first, then the event receiver, then analytics; a null or absent
        // connectivity reports both mobile and wifi as false.
        dispatchEvent(alarmData)
        val data = statusSource.getData() as Connectivity?
        idleRepository.onEvent(alarmData)
        AnalyticsLogger.INSTANCE.configure(alarmData, force, data?.isMobileConnected() ?: false, data?.isWifiConnected() ?: false)
    }

    private fun saveNextDate(date: WeplanDate) {
        preferences.saveLongPreference(alarmData.firingKey, date.millis)
    }

    // Pushes the date one interval forward when the previous slot is closer to now than the requested one
    private fun recalculateDate(date: WeplanDate): WeplanDate {
        // With a 15-minute interval and a requested date 2 minutes ahead, the previous slot was 13
        // minutes ago; 2 < 13, so the date moves to 17 minutes ahead. A date 10 minutes ahead
        // (previous slot 5 minutes ago) is kept. Nothing moves while latestStatus is null.
        val now = WeplanDateUtils.nowMillis()
        val diffFuture = date.millis - now
        val diffPast = now - date.minusMinutes(getIntervalMinutes()).millis
        return if (latestStatus != null && diffFuture < diffPast) {
            Logger.info("Recalculated alarm ${alarmData.jobTag}")
            date.plusMinutes(getIntervalMinutes())
        } else {
            date
        }
    }

    private fun toTriggerMillis(date: WeplanDate, alarmType: WakeupType): Long {
        // RTC types take wall-clock millis as they are. Every other type is converted to the
        // elapsed-realtime clock: a date 60 s ahead with elapsedRealtime at 5,000,000 gives
        // 5,060,000.
        return when (alarmType) {
            WakeupType.RtcWakeup,
            WakeupType.Rtc -> {
                date.millis
            }
            else -> {
                SystemClock.elapsedRealtime() + date.millis - WeplanDateUtils.nowMillis()
            }
        }
    }

    private fun setExactAlarm(date: WeplanDate, pendingIntent: PendingIntent, alarmType: WakeupType = defaultAlarmType) {
        // The date is saved before the AlarmManager call, so getLastDate reflects it even when
        // that call throws.
        saveNextDate(date)
        try {
            // Newer releases use the variant that may fire in Doze; on any exception the code
            // falls back to a plain set call with the same time and intent.
            if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                alarmManager.setExactAndAllowWhileIdle(alarmType.code, toTriggerMillis(date, alarmType), pendingIntent)
            } else if (OSVersionUtils.isGreaterOrEqualThanKitkat()) {
                alarmManager.setExact(alarmType.code, toTriggerMillis(date, alarmType), pendingIntent)
            } else {
                alarmManager.set(alarmType.code, toTriggerMillis(date, alarmType), pendingIntent)
            }
        } catch (e: Exception) {
            alarmManager.set(alarmType.code, toTriggerMillis(date, alarmType), pendingIntent)
        }
    }

    private fun setInexactAlarm(date: WeplanDate, pendingIntent: PendingIntent, alarmType: WakeupType = defaultAlarmType) {
        saveNextDate(date)
        try {
            if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                // setAndAllowWhileIdle lets the inexact alarm fire in Doze, while the plain set
                // call serves older releases and any exception.
                alarmManager.setAndAllowWhileIdle(alarmType.code, toTriggerMillis(date, alarmType), pendingIntent)
            } else {
                alarmManager.set(alarmType.code, toTriggerMillis(date, alarmType), pendingIntent)
            }
        } catch (e: Exception) {
            alarmManager.set(alarmType.code, toTriggerMillis(date, alarmType), pendingIntent)
        }
    }

    private fun setAlarmClockAlarm(date: WeplanDate, pendingIntent: PendingIntent, alarmType: WakeupType = defaultAlarmType) {
        saveNextDate(date)

        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            // The same PendingIntent serves as the alarm-clock show intent and as the intent that
            // fires. Releases before Lollipop fall back to an exact alarm.
            val clockInfo = AlarmManager.AlarmClockInfo(toTriggerMillis(date, alarmType), pendingIntent)
            alarmManager.setAlarmClock(clockInfo, pendingIntent)
        } else {
            setExactAlarm(date, pendingIntent, alarmType)
        }
    }


    private class AlarmReceiver(private val source: AlarmScheduler): BroadcastReceiver() {

        private fun isStale(): Boolean {
            val latestStatus = source.latestStatus
            // A trigger is handled only when there is no latest status or its elapsed time is over
            // 10,000 ms.
            return latestStatus == null || latestStatus.elapsedTimeInMillis > TimeUnit.SECONDS.toMillis(10)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                AnalyticsLogger.INSTANCE.onTag(source.actionName, source.requestCode)

                if (isStale()) {
                    source.handleTrigger(false)
                }
            } catch (e: Exception) {
                // Failures while handling are reported to the host app together with the current
                // session instead of being rethrown.
                StatsController.notifyHostApp(
                    e.message ?: "Error calling alarm ${source.actionName}",
                    e,
                    source.cellRepository.getSession()
                )
            }

            // Rescheduling runs after skipped, handled or failed triggers alike, so the next alarm
            // is always set.
            doAsync {
                source.recreateAlarm()
            }
        }
    }

    private class IdleListener(private val source: AlarmScheduler): NamedEventListener<Connectivity> {

        override fun onNewEvent(event: Connectivity) {
            onIdleEvent(event)
        }

        fun onIdleEvent(event: Connectivity) {
            Logger.info("New Idle detected in ${source.alarmData.name}")
            // Any wifi or mobile connection turns clock mode on. The change takes effect only at
            // the next recreateAlarm.
            source.clockMode = source.isActiveEvent(event)

            AnalyticsLogger.INSTANCE.configure(
                null,
                false,
                event.isMobileConnected(),
                event.isWifiConnected()
            )
        }

    }
}
