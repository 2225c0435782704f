/*
 * Reduces a list of Wi-Fi scan results using a CacheConfig by filtering on RSSI, sorting, then
 * passing the result with getMaxAttempts to ListUtils.take. sortByRssi is the public entry point
 * and only delegates to the private helper.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public abstract class WifiScanSorter {
    public static final List sortByRssi(List list, CacheConfig cacheConfig) {
        return filterAndSort(list, cacheConfig);
    }

    // Keeps scans at or above the minimum RSSI, strongest first, limited in count
    private static final List filterAndSort(List list, CacheConfig cacheConfig) {
        Collection filtered = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            // Every item must be a ScanWifiData or the cast throws; a scan exactly at the minimum
            // RSSI is kept, and an empty list yields an empty result.
            if (((ScanWifiData) item).getRssi() >= cacheConfig.getMinRssi()) {
                filtered.add(item);
            }
        }
        // Sorting happens on the filtered copy, so the caller's list is left in its order; for
        // example RSSI -40, -70, -55 sort to -40, -55, -70 before the count cap from
        // getMaxAttempts is applied.
        return ListUtils.take(CollectionsKt.sortedWith(filtered, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                // Comparing the second item's RSSI to the first's reverses the natural order, so
                // higher (stronger) values come first.
                return ComparisonsKt.compareValues(((ScanWifiData) obj2).getRssi(), ((ScanWifiData) obj).getRssi());
            }
        }), cacheConfig.getMaxAttempts());
    }
}
