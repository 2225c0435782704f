/*
 * Watches the importance of the SDK notification channel and the post-notification permission, and
 * dispatches a NotificationStatusData whenever either changes. A single-thread scheduled executor
 * polls once per second, but only while the screen-state source reports ACTIVE; the screen
 * listener starts and stops it. Each poll compares fresh values with the importance and permission
 * fields. Starting the timer resets importance to the UNKNOWN code, so the first tick dispatches
 * unless the channel importance also equals that code and the permission is unchanged.
 */
package com.zalrobex.weplansdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.utils.logger.Logger
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Triggers an event every second that checks for notification channel changes
 */
internal class NotificationStatusMonitor(
    private val context: Context
) : EventSource2<NotificationStatus>() {
    private val tag = NotificationStatusMonitor::class.java.simpleName

    private val notificationManagerLazy = lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private val notificationManager by notificationManagerLazy

    private val channelInfoLazy =
        lazy { context.getSdkController()}

    private val channelInfo by channelInfoLazy

    private var timer: ScheduledExecutorService? = null

    /**
     * Last polled importance code; the UNKNOWN code also stands for a missing channel.
     */
    private var importance: Int = QualityLevel.UNKNOWN.getCode()
    /**
     * Evaluated once at construction and refreshed by each start and tick.
     */
    private var postNotificationPermission: Boolean = hasPostNotificationPermission()

    private val timerTask: NotificationStatusTimerTask = NotificationStatusTimerTask()

    private val telephonyRepositoryLazy: Lazy<EventSource<ScreenState>> = lazy {
        context.getStorage().getScreenStateDetector()
    }
    private val telephonyRepository: EventSource<ScreenState> by telephonyRepositoryLazy

    private val eventListenerLazy = lazy {
        object : NamedEventListener<ScreenState> {
            override fun onNewEvent(event: ScreenState) {
                handleEvent(event)
            }

            private fun handleEvent(event: ScreenState) {
                when(event) {
                    ScreenState.ACTIVE -> startTimer()
                    else -> stopTimer()
                }
            }
        }
    }
    private val eventListener by eventListenerLazy

    /**
     * Reads live values directly instead of the cached poll fields.
     */
    override fun getCurrentData(): NotificationStatus {
        return NotificationStatusData(
            importance = getChannelImportance(),
            postPermissionGranted = hasPostNotificationPermission()
        )
    }

    override fun getStatusHistory(): DataEventType {
        return DataEventType.NotificationStatus
    }

    private fun getNotificationChannel2(): NotificationChannel? {
        // Returns null when no channel has this id, which getChannelImportance maps to the UNKNOWN
        // code.
        return notificationManager.getNotificationChannel(channelInfo.getChannelId())
    }

    private fun getChannelImportance(): Int {
        return getNotificationChannel2()?.importance ?: QualityLevel.UNKNOWN.getCode()
    }

    private fun hasPostNotificationPermission(): Boolean {
        return context.isPermissionAvailable().ofPostingShowNotifications()
    }

    private fun startTimer() {
        importance = QualityLevel.UNKNOWN.getCode()
        postNotificationPermission = hasPostNotificationPermission()

        // Repeated ACTIVE events never create a second executor, although the fields are still
        // reset.
        if (timer == null) {
            Logger.tag(tag).info("Start Timer")
            timer = Executors.newSingleThreadScheduledExecutor()
            timer?.scheduleAtFixedRate(timerTask, 0, 1, TimeUnit.SECONDS)
        }
    }

    private fun stopTimer() {
        timer?.let {
            Logger.tag(tag).info("Stop Timer")
            // shutdown lets a running tick finish but schedules no further ticks; a later start
            // builds a new executor.
            it.shutdown()
        }

        timer = null
        importance = QualityLevel.UNKNOWN.getCode()
    }

    /**
     * The same task instance is reused across every executor that startTimer creates.
     */
    inner class NotificationStatusTimerTask : TimerTask() {
        override fun run() {
            val notificationChannelId = getChannelImportance()
            val postNotificationPermission = hasPostNotificationPermission()
            // Example: importance stays 3 while permission goes from false to true, so an event is
            // dispatched.
            if (importance != notificationChannelId || this@NotificationStatusMonitor.postNotificationPermission != postNotificationPermission) {
                dispatchEvent(
                    NotificationStatusData(
                        importance = notificationChannelId,
                        postPermissionGranted = postNotificationPermission
                    )
                )
            }

            // The fields are updated on every tick, so each change is dispatched only once.
            importance = notificationChannelId
            this@NotificationStatusMonitor.postNotificationPermission = postNotificationPermission
        }
    }

    override fun startMonitoring() {
        // The listener is attached before the current state is checked, so polling starts at once
        // if the screen is already active.
        telephonyRepository.attachListener(eventListener)
        if (telephonyRepository.getCurrentData() == ScreenState.ACTIVE) startTimer()
    }

    override fun stopMonitoring() {
        telephonyRepository.removeListener(eventListener)
        stopTimer()
    }

    class NotificationStatusData(
        importance: Int,
        private val postPermissionGranted: Boolean,
    ) : NotificationStatus {
        /**
         * The QualityLevel conversion is deferred until channelImportance is first read.
         */
        private val importanceLazy = lazy { QualityLevel.fromCode(importance) }
        private val importance: QualityLevel by importanceLazy
        override val channelImportance: QualityLevel
            get() = importance

        override fun isPermissionGranted(): Boolean {
            return postPermissionGranted
        }

        override fun toString(): String {
            return "NotificationStatus -> " +
                    "Channel Importance: $channelImportance. " +
                    "PostNotificationPermission Granted: $postPermissionGranted"
        }
    }
}
