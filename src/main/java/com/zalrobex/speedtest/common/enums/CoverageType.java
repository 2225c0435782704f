/*
 * Enumerates coverage states: unknown, SIM unavailable, off, limited and null, then 2G, 3G and 4G,
 * then three 5G variants. Each carries an int nameRes that getNameRes returns.
 */
package com.zalrobex.speedtest.common.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoverageType {
    COVERAGE_UNKNOWN(2131820672),
    COVERAGE_SIM_UNAVAILABLE(2131820671),
    COVERAGE_OFF(2131820670),
    COVERAGE_LIMITED(2131820668),
    COVERAGE_NULL(2131820669),
    COVERAGE_2G(2131820663),
    COVERAGE_3G(2131820664),
    COVERAGE_4G(2131820665),
    COVERAGE_5G_UNKNOWN(2131820666),
    /**
     * Shares its nameRes value with COVERAGE_5G_UNKNOWN, so a lookup by nameRes cannot tell these
     * two apart.
     */
    COVERAGE_5G_NSA(2131820666),
    COVERAGE_5G_SA(2131820667);

    private static final EnumEntries<CoverageType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int nameRes;

    private CoverageType(int nameRes) {
        this.nameRes = nameRes;
    }

    public static EnumEntries<CoverageType> getEntries() {
        return $ENTRIES;
    }

    public final int getNameRes() {
        return this.nameRes;
    }
}
