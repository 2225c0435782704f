/*
 * Names three connection kinds (unknown, Wi-Fi and mobile), each with an int labelId set at
 * declaration and returned unchanged by getLabelId.
 */
package com.zalrobex.speedtest.common.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionType {
    UNKNOWN(2131821113),
    WIFI(2131821126),
    MOBILE(2131820910);

    private static final EnumEntries<ConnectionType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelId;

    private ConnectionType(int labelId) {
        this.labelId = labelId;
    }

    public static EnumEntries<ConnectionType> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelId() {
        return this.labelId;
    }
}
