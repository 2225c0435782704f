/*
 * Lists four aggregation choices, each with an int labelId fixed at declaration and returned
 * unchanged by getLabelId.
 */
package com.zalrobex.speedtest.common.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AggregationItem {
    KPI(2131820749),
    DATA_SOURCE(2131820681),
    METHOD(2131820909),
    WEB_URL(2131821119);

    /**
     * Built once at class load from values(), so getEntries returns the constants in declaration
     * order.
     */
    private static final EnumEntries<AggregationItem> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelId;

    private AggregationItem(int labelId) {
        this.labelId = labelId;
    }

    public static EnumEntries<AggregationItem> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelId() {
        return this.labelId;
    }
}
