/*
 * Exposes latitude and longitude as nullable Double values.
 */
package com.zalrobex.weplansdk;

public interface LocationProvider {
    Double getLatitude2();

    Double getLongitude2();

    /**
     * Singleton standing for no location: both getters return null, so callers must handle null
     * coordinates.
     */
    public final class EmptyLocation implements LocationProvider {
        public static final EmptyLocation INSTANCE = new EmptyLocation();

        @Override
        public Double getLatitude2() {
            return null;
        }

        @Override
        public Double getLongitude2() {
            return null;
        }

        private EmptyLocation() {
        }
    }
}
