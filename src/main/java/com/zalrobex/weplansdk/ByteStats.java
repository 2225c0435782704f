package com.zalrobex.weplansdk;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Byte statistics over a set of samples; max, min and sum are whole bytes, while average, spread,
 * quartiles and percentiles are doubles.
 */
public interface ByteStats {
    long getMaxBytes();

    long getMinBytes();

    double getAverageBytes();

    double getMedianBytes();

    double getStandardDeviationBytes();

    double getPercentile90Bytes();

    double getPercentile95Bytes();

    double getLowerQuartileBytes();

    double getUpperQuartileBytes();

    long getSumBytes();

    /**
     * Sample count and snapshot count are reported separately and need not match.
     */
    int getSampleCount();

    int getSnapshotCount();

    List getSnapshots();

    /**
     * Single shared instance for when there are no samples; every numeric figure, including both
     * counts, reads zero.
     */
    final class EmptyByteStats implements ByteStats {

        public static final EmptyByteStats INSTANCE = new EmptyByteStats();

        private EmptyByteStats() {
        }

        @Override
        public long getMaxBytes() {
            return 0;
        }

        @Override
        public long getMinBytes() {
            return 0;
        }

        @Override
        public double getAverageBytes() {
            return 0;
        }

        @Override
        public double getMedianBytes() {
            return 0;
        }

        @Override
        public double getStandardDeviationBytes() {
            return 0;
        }

        @Override
        public double getPercentile90Bytes() {
            return 0;
        }

        @Override
        public double getPercentile95Bytes() {
            return 0;

        }
        @Override
        public double getLowerQuartileBytes() {
            return 0;
        }

        @Override
        public double getUpperQuartileBytes() {
            return 0;
        }

        @Override
        public long getSumBytes() {
            return 0;
        }

        @Override
        public int getSampleCount() {
            return 0;
        }
        @Override
        public int getSnapshotCount() {
            return 0;
        }

        /**
         * The snapshot list is always empty, while getSnapshotCount still reports zero.
         */
        @Override
        public List getSnapshots() {
            return CollectionsKt.emptyList();
        }
    }
}
