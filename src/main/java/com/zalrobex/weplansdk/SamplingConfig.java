/*
 * Declares three sampling settings: a double from isPingHttpEnabled and integers for the test
 * sequence and cache headers.
 */
package com.zalrobex.weplansdk;

public interface SamplingConfig {
    double isPingHttpEnabled();
    int getTestSequence();
    int getCacheHeaders();

    /**
     * Singleton fallback returning fixed values: 0.4 from isPingHttpEnabled, 10 from
     * getTestSequence and 56 from getCacheHeaders.
     */
    final class DefaultSamplingConfig implements SamplingConfig {

        public static final DefaultSamplingConfig INSTANCE = new DefaultSamplingConfig();

        private DefaultSamplingConfig() {
        }

        @Override
        public int getCacheHeaders() {
            return 56;
        }

        @Override
        public double isPingHttpEnabled() {
            return 0.4d;
        }

        @Override
        public int getTestSequence() {
            return 10;
        }
    }
}
