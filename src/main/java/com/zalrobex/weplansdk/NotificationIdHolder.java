/*
 * Exposes a single integer notification id through getNotificationId.
 */
package com.zalrobex.weplansdk;

public interface NotificationIdHolder {
    int getNotificationId();
}
