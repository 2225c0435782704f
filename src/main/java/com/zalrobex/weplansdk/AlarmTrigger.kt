/*
 * Runs repeating alarms on a main-looper Handler. startMonitoring posts a Runnable after
 * intervalMillis. When it fires, setEnabled(false) logs analytics, dispatches the AlarmType to
 * listeners and, while scheduleNext is set, posts the next one. reset cancels the pending Runnable
 * and reschedules it; remote config changes trigger it, and so do connectivity events for
 * subclasses that register the listener. Subclasses supply only intervalMillis, and stopMonitoring
 * undoes each registration startMonitoring made.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import kotlin.math.abs
import kotlin.random.Random

sealed class AlarmTrigger(
    private val context: Context,
    private val alarmType: AlarmType,
    private val registerListener: Boolean = true
): EventSource2<AlarmType>(), ToggleableSetting {

    /**
     * Set by startMonitoring and cleared by stopMonitoring; only while true does a timed firing
     * schedule the next alarm.
     */
    private var scheduleNext: Boolean = false
    /**
     * When the pending alarm should fire; set by scheduleNextAlarm and cleared by stopMonitoring,
     * and ResetListener acts only while it is non-null.
     */
    private var expectedDate: WeplanDate? = null

    private val statsRepository by lazy { context.getStorage().getConnectivityDetector() }
    private val listener by lazy { ResetListener() }
    private val configRepository by lazy { InfoProviderHolder.getProvider(context).getRemoteConfig() }
    /**
     * Bound to the main looper, so alarmRunnable and the dispatch it triggers run on the main
     * thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Registered with the remote config in startMonitoring, so a config change recomputes the
     * interval and restarts the countdown.
     */
    private val resetCallback = CallbackConfig.SdkAlarmConfig {
        reset()
    }

    /**
     * One reused instance lets removeCallbacks cancel exactly the pending post; passing false
     * marks a timed firing rather than a manual one.
     */
    private val alarmRunnable: Runnable by lazy {
        Runnable {
            setEnabled(false)
        }
    }

    /**
     * A manual trigger (true) logs and dispatches but never reschedules, so the pending timed post
     * stays in place. Missing connectivity data is reported as neither mobile nor wifi connected.
     */
    override fun setEnabled(enabled: Boolean) {
        Logger.info("Triggering alarm ${alarmType.name}. Manual: $enabled. Schedule new alarm: $scheduleNext")
        statsRepository.getCurrentData().let {
            AnalyticsLogger.INSTANCE.configure(alarmType, enabled, it?.isMobileConnected() ?: false, it?.isWifiConnected() ?: false)
        }
        dispatchEvent(alarmType)

        if (!enabled && scheduleNext) scheduleNextAlarm()
    }

    private fun scheduleNextAlarm() {
        val interval = intervalMillis
        expectedDate = WeplanDateUtils.now().plusMillis(interval.toInt())
        // An interval of 150000 ms is logged as 2 minutes and 30 seconds.
        Logger.info("Scheduling next alarm ${alarmType.name} in ${(interval / 1000) / 60} minutes and ${(interval % 60000) / 1000} seconds. Expected Date: ${expectedDate?.toLocalDate()?.toFormattedString("HH:mm:ss") ?: "N/A"}")
        handler.postDelayed(alarmRunnable, interval)
    }

    override fun getStatusHistory(): DataEventType = alarmType.alarmType

    override fun startMonitoring() {
        scheduleNext = true
        if (registerListener) statsRepository.attachListener(listener)
        scheduleNextAlarm()
        configRepository.addChangeListener(resetCallback)
    }

    override fun stopMonitoring() {
        scheduleNext = false
        if (registerListener) statsRepository.removeListener(listener)
        expectedDate = null
        handler.removeCallbacks(alarmRunnable)
        configRepository.removeChangeListener(resetCallback)
    }

    abstract val intervalMillis: Long

    fun reset() {
        Logger.info("Reset")
        // Cancelling first keeps at most one pending post; the new countdown starts now with a
        // freshly computed interval.
        handler.removeCallbacks(alarmRunnable)
        scheduleNextAlarm()
    }

    // Reschedules the pending alarm whenever connectivity changes
    private inner class ResetListener : NamedEventListener<Connectivity> {

        /**
         * Resets only after an alarm has been scheduled and before stopMonitoring, as shown by a
         * non-null expectedDate.
         */
        override fun onNewEvent(event: Connectivity) {
            expectedDate?.let {
                reset()
            }
        }
    }

    class SyncAlarm(context: Context) : AlarmTrigger(context, AlarmType.SYNC) {

        private val configRepository by lazy { InfoProviderHolder.getProvider(context).getRemoteConfig() }

        override val intervalMillis: Long
            get() {
                val config = configRepository.getConfig().getDataSettings()
                val status = latestStatus
                // With no latest status the elapsed time is 0, so the full delay is used.
                val elapsedTime = status?.elapsedTimeInMillis ?: 0L

                // Example: a delay of 300000 ms with 120000 ms elapsed leaves 180000 ms. Past the
                // delay but before expirationMillis, a random backoff applies; after expiration it
                // retries in 10 seconds.
                return if (elapsedTime < pickDelay(config)) {
                    abs(pickDelay(config) - elapsedTime)
                } else if (elapsedTime < config.expirationMillis) {
                    calculateBackoff(config)
                } else {
                    10_000L
                }
            }

        private fun pickDelay(config: DataSettings): Long {
            // Uses intervalMillis when getCurrentData() returns null and timeoutMillis otherwise.
            return if (getCurrentData() == null) config.intervalMillis else config.timeoutMillis
        }

        private fun calculateBackoff(config: DataSettings): Long {
            // Random value from 10000 inclusive up to |expiration - timeout| exclusive, or 10000
            // when that range is empty.
            val upper = abs(config.expirationMillis - config.timeoutMillis)
            // Expiration 600000 and timeout 300000 give a value from 10000 up to 299999 ms.
            return if (upper <= 10_000L) 10_000L else (10_000L until upper).random(Random)
        }
    }

    /**
     * Passes false, so connectivity changes never reset it; once started it fires every 60
     * seconds.
     */
    class MinutelyAlarm(context: Context) : AlarmTrigger(context, AlarmType.MINUTELY, false) {

        override val intervalMillis: Long
            get() = 60_000L
    }

    class IntervalAlarm(context: Context) : AlarmTrigger(context, AlarmType.INTERVAL) {

        private val configRepository by lazy { InfoProviderHolder.getProvider(context).getRemoteConfig() }
        private val statsRepository by lazy { context.getStorage().getConnectivityDetector() }
        private val eventSource by lazy { context.getStatsRepository().getLegacyModeSetting() }
        private val emptyListener = EmptyEventListener()
        private val minutelyListener by lazy { MinutelyStatusListener() }

        override val intervalMillis: Long
            get() {
                // maxRetries serves as the step, in minutes, between firing times counted from the
                // start of the hour.
                val config = configRepository.getConfig().getDataSettings().maxRetries
                val startOfCurrentHour = WeplanDate().withTimeAtStartOfHour()
                // With a step of 15 at 10:07, the date moves from 10:00 to 10:15, giving an
                // interval of about 8 minutes.
                while (startOfCurrentHour.isBeforeNow()) {
                    startOfCurrentHour.addMinutes(config)
                }

                return abs(WeplanDateUtils.nowMillis() - startOfCurrentHour.getMillis())
            }

        override fun startMonitoring() {
            super.startMonitoring()
            statsRepository.attachListener(minutelyListener)
        }

        override fun stopMonitoring() {
            super.stopMonitoring()
            statsRepository.removeListener(minutelyListener)
            // Also detaches emptyListener, which may still be attached from the last connected
            // event.
            eventSource.removeListener(emptyListener)
        }

        inner class MinutelyStatusListener : NamedEventListener<Connectivity> {

            override fun onNewEvent(event: Connectivity) {
                // Connected events attach emptyListener to eventSource and disconnected ones
                // detach it, so its attachment follows the connection state.
                if (event.isConnected()) {
                    eventSource.attachListener(emptyListener)
                    Logger.info("Minutely alarm enabled")
                } else {
                    eventSource.removeListener(emptyListener)
                    Logger.info("Minutely alarm disabled")
                }
            }

        }
    }

    class EmptyEventListener: NamedEventListener<AlarmType> {

        override fun onNewEvent(event: AlarmType) {
            // do nothing
        }

    }
}
