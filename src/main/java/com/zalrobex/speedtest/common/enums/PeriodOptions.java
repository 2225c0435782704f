package com.zalrobex.speedtest.common.enums;

import m6.a_2;
import m6.b_2;

public enum PeriodOptions {
    /**
     * Declared from shortest to longest period; getEntries() keeps this order because it is built
     * from values().
     */
    DAILY(2131820673),
    WEEKLY(2131821122),
    MONTHLY(2131820917),
    YEARLY(2131821127);

    private static final a_2<PeriodOptions> $ENTRIES = b_2.a(values());
    private final int labelId;

    private PeriodOptions(int labelId) {
        this.labelId = labelId;
    }

    public static a_2<PeriodOptions> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelId() {
        return this.labelId;
    }
}
