/*
 * Orders wifi scan results by descending rssi, so -50 sorts before -70 and the strongest network
 * comes first.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import java.util.Comparator

internal class RssiComparator: Comparator<ScanWifiData> {
    override fun compare(first: ScanWifiData, second: ScanWifiData): Int {
        return compareValues(second.rssi, first.rssi)
    }
}
