/*
 * Lets callers assign the SdkNotificationKind through one setter method.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind;

public interface NotificationKindSetter {
    void setNotificationKind(SdkNotificationKind sdkNotificationKind);
}
