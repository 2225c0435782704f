/*
 * Declares control of a foreground notification built as an Android Notification: show, hide and
 * refresh it, and query its visibility, enablement, channel name and kind, which the parent
 * NotificationKindSetter lets callers change. setServiceListener links it to an SdkService, and
 * getConfig gives the configured ConnectionType4.
 */
package com.zalrobex.weplansdk;

import android.app.Notification;

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind;
import com.zalrobex.sdk.core.service.SdkService;

public interface ForegroundNotifier extends NotificationKindSetter {

    String getChannelName();

    void showNotification(Notification notification);

    void setServiceListener(SdkService sdkService);

    void hide();

    SdkNotificationKind getNotificationKind();

    boolean isVisible();

    void refresh();

    boolean isEnabled();

    ConnectionType4 getConfig();

    /**
     * The configured notification type (getConfig), under the name DeviceInfo reads it by.
     */
    default ConnectionType4 telephonyInfo() {
        return getConfig();
    }
}
