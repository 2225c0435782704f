/*
 * Enumerates six sync periods, each carrying a fixed string label returned by getLabel; for
 * example HOURLY's label is "sync".
 */
package com.zalrobex.weplansdk;

public enum SyncPeriod2 {
    UNKNOWN("unknown"),
    HOURLY("sync"),
    DAILY("day"),
    INTERVAL("interval"),
    PRE_DAY("last"),
    MINUTELY("minute");

    private final String label;
    private SyncPeriod2(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }
}
