package com.zalrobex.weplansdk;

/**
 * Adds a connection type and a byte estimate to a geolocated, dated event.
 */
public interface ConnectionStats extends DatableInfo {
    /**
     * Returns the connection type associated
     */
    ConnectionType3 getConnection();

    /**
     *  Returns the estimated generic bytes used
     *
     * @return estimated generic bytes used
     */
    long getGenBytesUsedEstimated();
}
