/*
 * Holds at most one SdkNotification at a time, for the current kind. refresh creates it lazily,
 * and it is dropped when the kind changes or the notification is hidden. Once a service is
 * attached, show makes it the service's foreground notification; before that, show only posts it
 * through NotificationManager. Changes come back through onNotification, which re-runs refresh, so
 * the notification is shown again with its new content.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.service.SdkService

/**
 * The ForegroundNotifier from Oreo on: shows the notification of the current kind (built by
 * NotificationFactory) on its own channel, as the service's foreground notification once the
 * service is attached, and shows it again whenever that notification reports a change.
 */
internal class SdkNotificationController(private val context: Context) : ForegroundNotifier, SdkNotificationCallback {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The first kind comes from the launcher at construction; later kinds arrive only through
     * setNotificationKind.
     */
    private var notificationKind: SdkNotificationKind = SdkLauncher.getNotificationKind()
    private var notification: SdkNotification? = null
    private var sdkService: SdkService? = null
    private var visible = false

    override fun getChannelName(): String = CHANNEL_NAME

    override fun getNotificationKind(): SdkNotificationKind = notificationKind

    override fun getConfig(): ConnectionType4 = notificationKind.type

    @Synchronized
    override fun setNotificationKind(sdkNotificationKind: SdkNotificationKind) {
        // The same kind with a live notification does nothing. The same kind with no notification,
        // for example after hide, goes on so that refresh can create one.
        if (sdkNotificationKind == notificationKind && notification != null) return
        // Switching to None also leaves the foreground and cancels the shown notification. Any
        // other switch only detaches and stops the old SdkNotification object.
        if (sdkNotificationKind == SdkNotificationKind.None) hide() else stopNotification()
        notificationKind = sdkNotificationKind
        // Without an attached service nothing is shown yet; setServiceListener calls refresh once
        // the service arrives.
        if (sdkService != null) refresh()
    }

    override fun setServiceListener(sdkService: SdkService) {
        this.sdkService = sdkService
        refresh()
    }

    override fun showNotification(notification: Notification) {
        show(notification)
    }

    @Synchronized
    override fun refresh() {
        if (notificationKind == SdkNotificationKind.None) {
            hide()
            return
        }
        // The first refresh for a kind creates the notification, subscribes this controller so
        // that onNotification re-runs refresh, and starts it. Later refreshes reuse the same
        // object.
        val current = notification ?: NotificationFactory.create(context, notificationKind).also {
            notification = it
            it.addListener(this)
            it.start()
        }
        // When getExtra returns null, nothing is shown and visible keeps its previous value.
        current.getExtra(CHANNEL_NAME)?.let { show(it) }
    }

    override fun onNotification() {
        refresh()
    }

    @Synchronized
    override fun hide() {
        // The id is read before stopNotification clears the notification; read afterwards, cancel
        // would use DEFAULT_NOTIFICATION_ID instead of the kind's own id.
        val notificationId = getNotificationId()
        stopNotification()
        sdkService?.stopForeground(true)
        notificationManager.cancel(notificationId)
        visible = false
    }

    override fun isVisible(): Boolean = visible

    override fun isEnabled(): Boolean = notification != null

    private fun getNotificationId(): Int = notification?.notificationId ?: DEFAULT_NOTIFICATION_ID

    private fun stopNotification() {
        notification?.let {
            it.removeListener(this)
            it.stop()
        }
        notification = null
    }

    private fun show(notification: Notification) {
        // The channel is created on the first show with low importance; later calls find it and
        // skip creating it.
        if (notificationManager.getNotificationChannel(CHANNEL_NAME) == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_NAME, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val service = sdkService
        if (service != null) {
            // With a service attached, the notification becomes its foreground notification.
            // Without one it is only posted, under the same id.
            service.startForeground(getNotificationId(), notification)
        } else {
            notificationManager.notify(getNotificationId(), notification)
        }
        visible = true
    }

    companion object {
        private const val CHANNEL_NAME = "coverage_analytics"
        private const val DEFAULT_NOTIFICATION_ID = 27071987
    }
}
