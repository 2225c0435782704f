/*
 * A ForegroundNotifier that shows nothing. It reports no config and a background notification
 * kind, is never visible or enabled, and ignores every setter, show, hide and refresh call. Only
 * the channel name carries a fixed text value.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.service.SdkService

internal object NoOpNotificationHandler : ForegroundNotifier {
    override fun getConfig(): ConnectionType4 = ConnectionType4.None
    override fun getChannelName(): String = "coverage_analytics"
    override fun setNotificationKind(sdkNotificationKind: SdkNotificationKind) {}
    override fun getNotificationKind(): SdkNotificationKind = SdkNotificationKind.Background
    override fun setServiceListener(sdkService: SdkService) {}

    override fun showNotification(notification: Notification) {
    }

    override fun isVisible(): Boolean = false

    override fun isEnabled(): Boolean = false

    override fun refresh() {}

    override fun hide() {}
}
