/*
 * Lists four reporting periods (daily, weekly, monthly, yearly), each with an int labelId returned
 * by getLabelId; getEntries gives them in that order.
 */
package com.zalrobex.speedtest.common.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PeriodOptions {
    DAILY(2131820673),
    WEEKLY(2131821122),
    MONTHLY(2131820917),
    YEARLY(2131821127);

    private static final EnumEntries<PeriodOptions> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelId;

    private PeriodOptions(int labelId) {
        this.labelId = labelId;
    }

    public static EnumEntries<PeriodOptions> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelId() {
        return this.labelId;
    }
}
