/*
 * Keeps a notification showing the voice coverage of the data subscription, and getExtra builds it
 * from the current coverage field. start attaches a listener to the service-state detector and
 * stop removes it. Between those calls, each event whose latest entry is a data-subscription
 * connection updates coverage, and notifyListeners is called only when the value changes.
 * Subclasses supply the summary label through getCoverageLabel and may replace the body text.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

abstract class BaseCoverageNotification(
    private val context: Context,
    notificationKind: SdkNotificationKind,
    eventDetectorProvider: EventDataProvider = context.getStorage(),
) : NotificationSourceBase(notificationKind) {

    /**
     * Resolved on first use, which is the coverage initializer below, so the detector is fetched
     * while the object is being constructed.
     */
    private val stateDetector: SimRepository by lazy {
        eventDetectorProvider.getServiceStateDetector()
    }

    /**
     * A single listener instance is kept so that stop removes the same object that start attached.
     */
    private val coverageListener: NamedEventListener<SubscriptionEventSource> by lazy {
        object : NamedEventListener<SubscriptionEventSource> {
            override fun onNewEvent(event: SubscriptionEventSource) {
                Logger.Log.info("On New service state event")
                (event.latestEvent as? ConnectionDelegates)?.apply {
                    // Events whose latest entry is not a ConnectionDelegates, or that belong to a
                    // non-data subscription, are ignored.
                    if (this.subscription.isDataSubscription()) {
                        updateCoverage(this)
                    }
                }
            }
        }
    }

    // Initial coverage is taken from the data subscription of the current state, if any
    private var coverage: CoverageType2 = stateDetector
        .getCurrentData()
        ?.events
        ?.firstOrNull {
            it.subscription.isDataSubscription()
        }?.voiceCoverage
        ?: CoverageType2.COVERAGE_UNKNOWN

    /**
     * Reads coverage at call time, so the summary label and the small icon both follow the last
     * value set by updateCoverage. VISIBILITY_SECRET keeps the notification off the lock screen.
     */
    override fun getExtra(channelId: String): Notification {
        val builder = Notification.Builder(context, channelId)
            .setStyle(
                Notification.InboxStyle()
                    .setSummaryText(getCoverageLabel(coverage))
                    .setBigContentTitle(getBodyText())
            )
            .setSmallIcon(getIconRes(coverage))
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)

        // A null pending intent leaves the notification with no tap action.
        createSettingsIntent(channelId)?.also {
            builder.setContentIntent(it)
        }

        // Immediate foreground-service display is requested only on T and later, as reported by
        // OSVersionUtils.
        if (OSVersionUtils.isGreaterOrEqualThanT()) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }

        return builder.build()
    }

    /**
     * The unknown, on-but-unknown and SIM-unavailable states share one icon. The when is
     * exhaustive, so a new enum value will not compile until it is mapped here.
     */
    private fun getIconRes(coverage: CoverageType2): Int {
        return when (coverage) {
            CoverageType2.COVERAGE_2G -> R.drawable.sdk_coverage_2g
            CoverageType2.COVERAGE_3G -> R.drawable.sdk_coverage_3g
            CoverageType2.COVERAGE_4G -> R.drawable.sdk_coverage_4g
            CoverageType2.COVERAGE_5G -> R.drawable.sdk_coverage_5g
            CoverageType2.COVERAGE_OFF -> R.drawable.sdk_coverage_off
            CoverageType2.COVERAGE_NULL -> R.drawable.sdk_coverage_null
            CoverageType2.COVERAGE_LIMITED  -> R.drawable.sdk_coverage_limited
            CoverageType2.COVERAGE_UNKNOWN,
            CoverageType2.COVERAGE_ON_UNKNOWN,
            CoverageType2.COVERAGE_SIM_UNAVAILABLE -> R.drawable.sdk_coverage_unknown
        }
    }

    /**
     * A tap opens this app's settings page for the given channel in a new task, with its parent
     * stack.
     */
    private fun createSettingsIntent(channelId: String): PendingIntent? {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)

        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder.addNextIntentWithParentStack(intent)

        // Request code 0 is used on every call, so calls with an equal intent resolve to the same
        // pending intent, and the flags from getPendingIntentFlag apply to it.
        return taskStackBuilder.getPendingIntent(0, context.getPendingIntentFlag())
    }

    abstract fun getCoverageLabel(coverage: CoverageType2): String

    open fun getBodyText(): String {
        return context.resources.getString(
            R.string.notification_coverage_body
        )
    }

    /**
     * Uses the same grouping as getIconRes: the three unknown-like states map to one string.
     */
    fun getCoverageText(coverage: CoverageType2): String {
        return context.getString(
            when (coverage) {
                CoverageType2.COVERAGE_2G -> R.string.notification_coverage_2g
                CoverageType2.COVERAGE_3G -> R.string.notification_coverage_3g
                CoverageType2.COVERAGE_4G -> R.string.notification_coverage_4g
                CoverageType2.COVERAGE_5G -> R.string.notification_coverage_5g
                CoverageType2.COVERAGE_OFF -> R.string.notification_coverage_off
                CoverageType2.COVERAGE_NULL -> R.string.notification_coverage_null
                CoverageType2.COVERAGE_LIMITED -> R.string.notification_coverage_limited
                CoverageType2.COVERAGE_UNKNOWN,
                CoverageType2.COVERAGE_ON_UNKNOWN,
                CoverageType2.COVERAGE_SIM_UNAVAILABLE -> R.string.notification_coverage_unknown
            }
        )
    }

    /**
     * Repeated values are dropped. A 4G event after 4G changes nothing, while 3G after 4G stores
     * 3G and notifies once.
     */
    private fun updateCoverage(event: ConnectionDelegates) {
        val voiceCoverage = event.voiceCoverage
        if (coverage != voiceCoverage) {
            coverage = voiceCoverage
            notifyListeners()
        }
    }

    override fun start() {
        Logger.Log.info("Start Basic Coverage")
        stateDetector.attachListener(coverageListener)
    }

    override fun stop() {
        Logger.Log.info("Stop Basic Coverage")
        stateDetector.removeListener(coverageListener)
    }
}
