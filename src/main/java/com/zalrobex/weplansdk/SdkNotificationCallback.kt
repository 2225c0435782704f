package com.zalrobex.weplansdk

/**
 * Called by an SdkNotification when its content changed; it carries no data, so the listener
 * reads the notification back (NotificationController.NotificationListener.onUpdate).
 */
interface SdkNotificationCallback {
    fun onNotification()
}
