package com.zalrobex.speedtest.common.enums;

import m6.a_2;
import m6.b_2;

public enum Month {
    /**
     * The number runs from 1 to 12 and equals ordinal() + 1; for example, MARCH has ordinal 2 and
     * number 3. Reordering the constants breaks this.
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

    private static final a_2<Month> $ENTRIES = b_2.a(values());
    private final int abbreviationRef;
    private final int number;
    private final int stringRef;

    /**
     * The second argument is stringRef and the third is abbreviationRef, which is not the order
     * the fields are declared in.
     */
    private Month(int number, int stringRef, int abbreviationRef) {
        this.number = number;
        this.stringRef = stringRef;
        this.abbreviationRef = abbreviationRef;
    }

    public static a_2<Month> getEntries() {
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
