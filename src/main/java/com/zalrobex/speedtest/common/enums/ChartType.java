/*
 * Two chart layouts, grouped and stacked; getEntries returns both, in declaration order, from one
 * list built at class load.
 */
package com.zalrobex.speedtest.common.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChartType {
    GROUPED,
    STACKED;

    private static final EnumEntries<ChartType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChartType> getEntries() {
        return $ENTRIES;
    }
}
