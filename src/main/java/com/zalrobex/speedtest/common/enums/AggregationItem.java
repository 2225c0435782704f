package com.zalrobex.speedtest.common.enums;

import m6.a_2;
import m6.b_2;

public enum AggregationItem {
    KPI(2131820749),
    DATA_SOURCE(2131820681),
    METHOD(2131820909),
    WEB_URL(2131821119);

    /**
     * Built once from values(), so entries follow declaration order. Reordering the constants
     * reorders getEntries().
     */
    private static final a_2<AggregationItem> $ENTRIES = b_2.a(values());
    private final int labelId;

    private AggregationItem(int labelId) {
        this.labelId = labelId;
    }

    public static a_2<AggregationItem> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelId() {
        return this.labelId;
    }
}
