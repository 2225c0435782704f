/*
 * Follows screen-state changes and recomputes the host-app and SDK-process foreground flags each
 * time. A new ForegroundStatus is dispatched only when it differs from the last one.
 * startMonitoring attaches a listener and handles the current screen state right away. An ACTIVE
 * screen starts a single-thread scheduler that runs updateStatus every second, and any other state
 * shuts it down. Foreground state travels as a VoiceCallState: isMuted carries the app flag and
 * isActive carries the SDK flag. currentStatus is only changed inside the synchronized
 * updateStatus, which both listener calls and the timer thread reach.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Reports whether the host app and the SDK process are in foreground.
 * While the screen is active the status is polled once per second.
 */
class ProcessStatusDetector(
    context: Context
) : EventSource2<VoiceCallState>() {

    /**
     * Passed to the scheduled executor as a Runnable, so each tick recomputes the status and
     * dispatches it if it changed.
     */
    inner class ProcessStatusTask : TimerTask() {
        override fun run() {
            this@ProcessStatusDetector.updateStatus()
        }
    }

    /**
     * The providers are resolved lazily on first use, so building the detector does not touch
     * storage or the process-info provider.
     */
    private val deviceDataProvider = lazy {
        InfoProviderHolder.getProvider(context).getProcessInfo()
    }

    private val screenStateProvider = lazy {
        context.getStorage().getScreenStateDetector()
    }

    private val processStatusProvider = lazy {
        ScreenStateObserverImpl(this)
    }

    /**
     * One task instance is reused each time the timer is restarted.
     */
    private val statusTask = ProcessStatusTask()

    override fun getStatusHistory(): DataEventType =
        DataEventType.ProcessStatus

    /**
     * Computes a fresh status without storing it in currentStatus and without dispatching it.
     */
    override fun getCurrentData(): VoiceCallState = computeStatus(deviceData)

    private val deviceData: ProcessInfo
        get() = deviceDataProvider.value

    private val screenStateSource: EventSource<ScreenState>
        get() = screenStateProvider.value

    /**
     * Stays null until the first update. Because Boolean == null is false, that first update
     * always dispatches.
     */
    private var currentStatus: VoiceCallState? = null

    private val processStatusSource: NamedEventListener<ScreenState>
        get() = processStatusProvider.value

    /**
     * The host app counts as foreground when its process importance is visible;
     * the SDK process counts when it runs a foreground service or is visible.
     */
    private fun computeStatus(processInfo: ProcessInfo): VoiceCallState {
        val appStatus = processInfo.entries.firstOrNull {
            it.isForegroundProcess()
        }

        val appImportance = appStatus?.getImportance()

        val userInForeground = appImportance?.visible ?: false
        
        val sdkStatus = processInfo.entries.firstOrNull {
            it.isSystem()
        }

        val sdkHasForegroundService = sdkStatus?.getImportance()?.let { importance ->
            importance == ProcessImportance.FOREGROUND_SERVICE
                || importance.visible
        } ?: false

        return ForegroundStatus(
            appInForeground = userInForeground,
            sdkProcessForeground = sdkHasForegroundService
        )
    }

    private fun isSameStatus(status: VoiceCallState, newStatus: VoiceCallState?): Boolean {
        return status.isMuted() == newStatus?.isMuted()
            && status.isActive() == newStatus?.isActive()
    }

    private fun handleScreenState(screenState: ScreenState) {
        // The status is refreshed before the timer is started or stopped, so a change is reported
        // at once even when the screen turns off.
        updateStatus()
        when (screenState) {
            ScreenState.ACTIVE -> startTimer()
            else -> stopTimer()
        }
    }

    @Synchronized
    private fun updateStatus() {
        val newStatus = computeStatus(deviceData)
        if (isSameStatus(newStatus, currentStatus).not()) {
            currentStatus = newStatus
            dispatchEvent(newStatus)
        }
    }
    
    private var executor: ScheduledExecutorService? = null
    
    private fun startTimer() {
        // The null check stops repeated ACTIVE events from creating extra executors. With an
        // initial delay of 0 the first run is immediate, followed by one run per second.
        if (executor == null) {
            Logger.info("Start ProcessStatus Timer")
            executor = Executors.newSingleThreadScheduledExecutor().apply {
                scheduleAtFixedRate(statusTask, 0, 1, TimeUnit.SECONDS)
            }
        }
    }

    private fun stopTimer() {
        executor?.let {
            Logger.info("Stop ProcessStatus Timer")
            // shutdown lets a run already in progress finish. Clearing executor afterwards lets
            // the next ACTIVE state start a new one.
            it.shutdown()
        }
        executor = null
    }

    override fun startMonitoring() {
        Logger.info("Start ProcessStatus event detector")
        screenStateSource.attachListener(processStatusSource)
        // The listener only receives later changes, so the current state is handled now. When no
        // current data exists it falls back to UNKNOWN, which stops the timer.
        dispatchScreenState()
    }

    override fun stopMonitoring() {
        Logger.info("Stop ProcessStatus event detector")
        screenStateSource.removeListener(processStatusSource)
        // The listener is detached first, so no new screen event can restart the timer after it is
        // stopped.
        stopTimer()
    }

    class ForegroundStatus(
        private val appInForeground: Boolean,
        private val sdkProcessForeground: Boolean
    ) : VoiceCallState {

        override fun isActive(): Boolean = sdkProcessForeground
        override fun isMuted(): Boolean = appInForeground

        override fun toString(): String {
            return "AppHostInForeground: $appInForeground, hasSdkProcessForegroundStatus: $sdkProcessForeground"
        }
    }

    /**
     * Forwards each screen-state event to the detector's handler, which updates the status and
     * starts or stops the timer.
     */
    private class ScreenStateObserverImpl(
        private val detector: ProcessStatusDetector
    ) : NamedEventListener<ScreenState> {

        override fun onNewEvent(event: ScreenState) {
            detector.dispatchScreenState(event)
        }
    }

    private fun dispatchScreenState(screenState: ScreenState = screenStateSource.getCurrentData() ?: ScreenState.UNKNOWN) {
        handleScreenState(screenState)
    }
}
