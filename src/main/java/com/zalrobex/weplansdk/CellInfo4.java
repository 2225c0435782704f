package com.zalrobex.weplansdk;

public interface CellInfo4 {
    long getCellId();

    public final class UnknownCellInfo implements CellInfo4 {
        public static final UnknownCellInfo INSTANCE = new UnknownCellInfo();

        @Override
        public long getCellId() {
            // Long.MAX_VALUE marks the unknown cell, so sorting by id always puts it after any
            // smaller id.
            return Long.MAX_VALUE;
        }

        private UnknownCellInfo() {
        }
    }
}
