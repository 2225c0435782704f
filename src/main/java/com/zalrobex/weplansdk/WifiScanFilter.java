/*
 * Filters Wi-Fi scan results by signal strength. Entries whose RSSI is below the configured
 * threshold are dropped, the rest are sorted strongest first, and the list is cut to the count
 * returned by the configuration's getMaxRetries. An empty input list gives an empty result.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class WifiScanFilter {

    public static final List<ScanWifiData> filterByRssi(List<ScanWifiData> originalList, Settings2 sdkScanConfig) {
        return WifiScanFilter.sortAndFilterByRssi(originalList, sdkScanConfig);
    }

    private static final List<ScanWifiData> sortAndFilterByRssi(List<ScanWifiData> list, Settings2 sdkScanConfig) {
        Collection arrayList = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // The threshold is inclusive: with a threshold of -80, an entry at -80 is kept and one
            // at -81 is dropped.
            if (((ScanWifiData) next).getRssi() >= sdkScanConfig.getSignalThresholdDbm()) {
                arrayList.add(next);
            }
        }
        // Strongest signal first, limited to the configured count
        return ListUtils.take(CollectionUtils.ListMethods.sortedWith(arrayList, new Comparator<Object>() {
            @Override
            public final int compare(Object t, Object t1) {
                // The arguments are swapped so that higher RSSI values sort first; for example,
                // -50 comes before -70.
                return MathUtil.IntCompare.compareValues(((ScanWifiData) t1).getRssi(), ((ScanWifiData) t).getRssi());
            }
        }), sdkScanConfig.getMaxRetries());
    }
}
