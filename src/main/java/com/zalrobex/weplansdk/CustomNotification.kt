package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

/**
 * The notification the SDK builds from the icon, title and body the host gave (Custom kind). It is
 * shown on the kind's own channel, so the channel id passed in is not used.
 */
internal class CustomNotification(private val kind: SdkNotificationKind.Custom): NotificationSourceBase(kind) {

    override fun getExtra(channelId: String): Notification? {
        return kind.getAppHostNotification()
    }

    override fun start() {
    }

    override fun stop() {
    }

    override val notificationId: Int
        get() = kind.notificationId
}
