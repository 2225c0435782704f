/*
 * Kept public interface with a single enable() call that returns nothing.
 */
package com.zalrobex.weplansdk;

import androidx.annotation.Keep;

@Keep
public interface SdkEnabler {
    void enable();
}
