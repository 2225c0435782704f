/*
 * Builds the throughput notification from the latest sample the throughput detector delivers.
 * start attaches a listener that stores each new sample and calls notifyListeners, and getExtra
 * formats whatever sample is stored at that moment. stop detaches the listener but keeps the
 * stored sample, so a later getExtra still shows the last rates.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.content.Context
import com.zalrobex.sdk.core.AppResources
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger
import java.util.Locale

/**
 * Notification for the throughput kind: shows the download and upload rate of the latest
 * throughput sample and is rebuilt on each new sample between start and stop.
 */
internal class ThroughputNotification(
    private val context: Context,
    eventDetectorProvider: EventDataProvider = context.getStorage(),
) : NotificationSourceBase(SdkNotificationKind.Throughput) {

    private val throughputDetector: EventSource<DataTransferSample> by lazy {
        eventDetectorProvider.getThroughputEventDetector()
    }

    private var sample: DataTransferSample? = null

    /**
     * Being lazy means one listener instance exists, so stop removes exactly the listener that
     * start attached.
     */
    private val throughputListener: NamedEventListener<DataTransferSample> by lazy {
        object : NamedEventListener<DataTransferSample> {
            override fun onNewEvent(event: DataTransferSample) {
                sample = event
                notifyListeners()
            }
        }
    }

    override fun getExtra(channelId: String): Notification {
        // Before the first sample the default texts are shown.
        val summary = sample?.let {
            // Locale.US keeps the decimal point a dot on every device; for example, 12.345 down
            // and 0.5 up format as 12.35 Mbps and 0.50 Mbps.
            String.format(Locale.US, "\u2193 %.2f Mbps  \u2191 %.2f Mbps", it.downloadMbps, it.uploadMbps)
        } ?: context.resources.getString(AppResources.string.notification_default_title)
        // VISIBILITY_SECRET keeps it off the lock screen, and setOnlyAlertOnce stops the frequent
        // rebuilds from alerting again.
        val builder = Notification.Builder(context, channelId)
            .setStyle(
                Notification.InboxStyle()
                    .setSummaryText(summary)
                    .setBigContentTitle(context.resources.getString(AppResources.string.notification_default_body))
            )
            .setSmallIcon(AppResources.drawable.sdk_notification_white_logo)
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setOnlyAlertOnce(true)

        // Only when this version check passes is the foreground-service behaviour set to
        // immediate, so the system shows the notification without deferring it.
        if (OSVersionUtils.isGreaterOrEqualThanT()) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }
        return builder.build()
    }

    override fun start() {
        Logger.Log.info("Start Throughput notification")
        throughputDetector.attachListener(throughputListener)
    }

    override fun stop() {
        Logger.Log.info("Stop Throughput notification")
        throughputDetector.removeListener(throughputListener)
    }
}
