package com.zalrobex.weplansdk;

public interface TransferMetrics {

    int getCount();
    double getAverage();
    int getErrors();
    long getBytes();
    double getDurationMillis();

    /**
     * Shared placeholder where every count, byte total, average and duration is zero.
     */
    final class EmptyTransferMetrics implements TransferMetrics {

        /**
         * The private constructor keeps this field the only instance.
         */
        public static final EmptyTransferMetrics instance = new EmptyTransferMetrics();

        private EmptyTransferMetrics() {

        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public double getAverage() {
            return 0.0d;
        }

        @Override
        public int getErrors() {
            return 0;
        }

        @Override
        public long getBytes() {
            return 0;
        }

        @Override
        public double getDurationMillis() {
            return 0.0d;
        }
    }
}
