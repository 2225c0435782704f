/*
 * Reports the current WifiInfo2 and whether wifi is enabled.
 */
package com.zalrobex.weplansdk;

public interface ConnectionStateProvider {
    WifiInfo2 getCurrent();

    boolean isWifiEnabled();
}
