package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

/**
 * One kind of SDK notification: builds its Notification for a channel, runs while started and
 * calls its listeners when the notification should be shown again. The Kotlin shape of
 * NotificationController.java (same members; the listener is SdkNotificationCallback).
 */
interface SdkNotification {
    val notificationKind: SdkNotificationKind
    val notificationId: Int

    fun getExtra(channelId: String): Notification?

    fun addListener(listener: SdkNotificationCallback)
    fun removeListener(listener: SdkNotificationCallback)

    fun start()
    fun stop()
}
