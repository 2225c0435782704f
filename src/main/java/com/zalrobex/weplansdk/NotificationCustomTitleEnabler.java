/*
 * Title step of a custom notification setup, leading on to the body step.
 */
package com.zalrobex.weplansdk;

import androidx.annotation.Keep;

@Keep
public interface NotificationCustomTitleEnabler {
    NotificationCustomBodyEnabler withTitle(String notificationTitle);
}
