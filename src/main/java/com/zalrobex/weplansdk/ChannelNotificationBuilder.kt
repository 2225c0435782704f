/*
 * Builds the notification shown for a given channel. It uses an inbox style with the default title
 * and body strings, the SDK logo, secret lock-screen visibility, the service category and minimum
 * priority. Tapping it opens the system settings page for that same channel of this app, launched
 * through a task stack. Start and stop do no work, so getExtra needs no prior setup.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.zalrobex.sdk.core.AppResources
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal class ChannelNotificationBuilder(
    private val context: Context
): NotificationSourceBase(SdkNotificationKind.Background) {
    private fun createChannelSettingsIntent(channelId: String): PendingIntent? {
        val deeplinkIntent =
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)

        // Wraps the settings intent with its parent stack and requests a pending intent with
        // request code 0. The result is nullable, and getExtra handles that case.
        return TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(deeplinkIntent)
            getPendingIntent(0, context.getPendingIntentFlag())
        }
    }

    override fun getExtra(channelId: String): Notification {

        val notificationBuilder = Notification.Builder(context, channelId)
            .setStyle(
                Notification.InboxStyle()
                    .setSummaryText(
                        context.resources.getString(
                            AppResources.string.notification_default_title
                        )
                    )
                    .setBigContentTitle(
                        context.resources.getString(
                            AppResources.string.notification_default_body
                        )
                    )
            )
            .setSmallIcon(
                AppResources.drawable.sdk_notification_white_logo
            )
            .setChannelId(channelId)
            .setVisibility(
                Notification.VISIBILITY_SECRET
            )
            .setCategory(Notification.CATEGORY_SERVICE)
            .setPriority(Notification.PRIORITY_MIN)

            .setChannelId(channelId)

        // When no pending intent comes back, the notification is still built, only without a
        // content intent.
        createChannelSettingsIntent(channelId)?.let {
            notificationBuilder.setContentIntent(it)
        }

        // Only on versions the helper reports as T or later, the system is asked to show the
        // notification at once for a foreground service rather than deferring it.
        if (OSVersionUtils.isGreaterOrEqualThanT()) {
            notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }

        return notificationBuilder.build()
    }

    override fun start() {

    }

    override fun stop() {

    }

}
