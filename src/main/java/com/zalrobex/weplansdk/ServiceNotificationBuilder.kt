/*
 * Builds the notification for the SDK's service: minimum priority, hidden on the lock screen, in
 * the service category, with an indeterminate progress bar. getExtra builds a new notification for
 * the given channel on each call, and start and stop do nothing.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal class ServiceNotificationBuilder(
    private val context: Context,
    notificationKind: SdkNotificationKind
): NotificationSourceBase(notificationKind) {

    override fun getExtra(channelId: String): Notification {
        return Notification.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.notification_default_body))
            .setSmallIcon(R.drawable.sdk_notification_white_logo)
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setPriority(Notification.PRIORITY_MIN)
            .apply {
                // Because indeterminate is set, the bar animates and the max and progress values
                // are not shown.
                setProgress(0, 100, true)
                // Only on these releases does the system get leave to delay showing the
                // notification for a foreground service.
                if (OSVersionUtils.isGreaterOrEqualThanT()) {
                    setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_DEFERRED)
                }
            }
            .build()
    }

    override fun stop() {
    }

    override fun start() {
    }
}
