package com.zalrobex.weplansdk;

import androidx.annotation.Keep;

/**
 * Default notification step: choose which of the SDK's own notifications is shown.
 */
@Keep
public interface NotificationDefaultEnabler {
    SdkBuilder ofTypeBackground();
    SdkBuilder ofTypeCoverageInfo();
    SdkBuilder ofTypeThroughput();
}
