/*
 * A notification source whose notification and id come from the CustomForeground kind; it has no
 * work to start or stop.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

internal class CustomForegroundNotification(private val kind: SdkNotificationKind.CustomForeground): NotificationSourceBase(kind) {

    /**
     * channelId is ignored; the kind's own notification is returned.
     */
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
