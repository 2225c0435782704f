/*
 * Declares a notification controller that reports its kind, extras looked up by key and id, can be
 * started and stopped, and keeps listeners that receive onUpdate calls.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind;

public interface NotificationController {

    interface NotificationListener {
        void onUpdate();
    }

    SdkNotificationKind getNotificationKind();
    Object getExtra(String str);

    void addListener(NotificationListener listener);
    void removeListener(NotificationListener listener);

    int getNotificationId();
    void start();
    void stop();
}
