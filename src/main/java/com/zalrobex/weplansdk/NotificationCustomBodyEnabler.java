/*
 * Body step of a custom notification setup; both methods lead on to the icon step.
 */
package com.zalrobex.weplansdk;

import androidx.annotation.Keep;

@Keep
public interface NotificationCustomBodyEnabler {
    NotificationCustomIconEnabler withBody(String notificationBody);
    NotificationCustomIconEnabler withoutBody();
}
