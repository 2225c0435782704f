package com.zalrobex.weplansdk

/**
 * Adds a connection type and a byte estimate to a geolocated, dated event.
 */
interface ConnectionStats : GeoDateEvent {
    /**
     * Returns the connection type associated
     */
    val connection: ConnectionType3

    /**
     *  Returns the estimated generic bytes used
     *
     * @return estimated generic bytes used
     */
    val genBytesUsedEstimated: Long
}
