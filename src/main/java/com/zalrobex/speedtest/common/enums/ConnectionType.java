package com.zalrobex.speedtest.common.enums;

import m6.a_2;
import m6.b_2;

public enum ConnectionType {
    /**
     * UNKNOWN is declared first, so it has ordinal 0 and leads getEntries().
     */
    UNKNOWN(2131821113),
    WIFI(2131821126),
    MOBILE(2131820910);

    private static final a_2<ConnectionType> $ENTRIES = b_2.a(values());
    private final int labelId;

    private ConnectionType(int labelId) {
        this.labelId = labelId;
    }

    public static a_2<ConnectionType> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelId() {
        return this.labelId;
    }
}
