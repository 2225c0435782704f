/*
 * Gives a sync period in milliseconds, and its default instance returns 3600000 ms, which is one
 * hour.
 */
package com.zalrobex.weplansdk;

public interface SyncPeriod {

    long getPeriodMillis();

    final class DefaultSyncPeriod implements SyncPeriod {

        public static final DefaultSyncPeriod INSTANCE = new DefaultSyncPeriod();

        private DefaultSyncPeriod() {
        }

        @Override
        public long getPeriodMillis() {
            return 3600000L;
        }
    }
}
