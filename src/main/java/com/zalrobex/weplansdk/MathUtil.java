package com.zalrobex.weplansdk;

public final class MathUtil {

    private MathUtil() {
    }

    public static final class IntCompare {

        private IntCompare() {
        }

        /**
         * Negative, zero or positive as a is less than, equal to or greater than b.
         */
        public static int compareValues(int a, int b) {
            return Integer.compare(a, b);
        }
    }
}
