/*
 * Returns the list of Wi-Fi networks found by a scan.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData;

import java.util.List;

public interface WifiScanSource {
    List<ScanWifiData> getScanWifiList();
}
