/*
 * Supplies an SdkNotificationInfo through its single getter method.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo;

public interface NotificationInfoProvider {
    SdkNotificationInfo getSdkNotificationInfo();
}
