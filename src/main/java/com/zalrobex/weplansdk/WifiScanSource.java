package com.zalrobex.weplansdk;

import java.util.List;

/**
 * Returns the wifi networks found by scanning.
 */
public interface WifiScanSource {
    List getScanWifiList();
}
