package com.zalrobex.speedtest.common.enums;

import m6.a_2;
import m6.b_2;

public enum ChartType {
    GROUPED,
    STACKED;

    /**
     * Created once in declaration order; getEntries() returns this same object on every call.
     */
    private static final a_2<ChartType> $ENTRIES = b_2.a(values());

    public static a_2<ChartType> getEntries() {
        return $ENTRIES;
    }
}
