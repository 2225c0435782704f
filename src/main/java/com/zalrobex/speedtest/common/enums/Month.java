/*
 * Lists the twelve months with their numbers 1 to 12 and two int values per constant, stringRef
 * and abbreviationRef, which the getters return unchanged.
 */
package com.zalrobex.speedtest.common.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Month {
    /**
     * Constants are declared in calendar order, so number equals ordinal() + 1; for example, MARCH
     * has ordinal 2 and number 3.
     */
    JANUARY(1, 2131820736, 2131820737),
    FEBRUARY(2, 2131820702, 2131820703),
    MARCH(3, 2131820882, 2131820883),
    APRIL(4, 2131820587, 2131820588),
    MAY(5, 2131820905, 2131820906),
    JUNE(6, 2131820746, 2131820747),
    JULY(7, 2131820744, 2131820745),
    AUGUST(8, 2131820589, 2131820590),
    SEPTEMBER(9, 2131821053, 2131821054),
    OCTOBER(10, 2131820985, 2131820986),
    NOVEMBER(11, 2131820982, 2131820983),
    DECEMBER(12, 2131820685, 2131820686);

    private static final EnumEntries<Month> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int abbreviationRef;
    private final int number;
    private final int stringRef;

    /**
     * Arguments arrive as number, stringRef, abbreviationRef, an order that differs from the field
     * declarations, so read each constant's three values by this signature.
     */
    private Month(int number, int stringRef, int abbreviationRef) {
        this.number = number;
        this.stringRef = stringRef;
        this.abbreviationRef = abbreviationRef;
    }

    public static EnumEntries<Month> getEntries() {
        return $ENTRIES;
    }

    public final int getAbbreviationRef() {
        return this.abbreviationRef;
    }

    public final int getNumber() {
        return this.number;
    }

    public final int getStringRef() {
        return this.stringRef;
    }
}
