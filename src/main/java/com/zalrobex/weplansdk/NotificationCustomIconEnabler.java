package com.zalrobex.weplansdk;

import androidx.annotation.Keep;

/**
 * Last custom notification step: an icon of the host's, or the coverage icon.
 */
@Keep
public interface NotificationCustomIconEnabler {
    SdkBuilder withIcon(int icon);
    SdkBuilder withCoverageIcon();
}
