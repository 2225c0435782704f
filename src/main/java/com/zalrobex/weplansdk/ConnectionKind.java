/*
 * Maps each connection generation to a coarse ConnectionType3: Unknown maps to UNKNOWN, the four
 * 2G to 5G constants map to MOBILE, and MobileWifi maps to WIFI.
 */
package com.zalrobex.weplansdk;

public enum ConnectionKind {
    //    Desconocido, 2G, 3G, 4G, 5G, WiFi
    Unknown(ConnectionType3.UNKNOWN),
    Mobile2G(ConnectionType3.MOBILE),
    Mobile3G(ConnectionType3.MOBILE),
    Mobile4G(ConnectionType3.MOBILE),
    Mobile5G(ConnectionType3.MOBILE),
    MobileWifi(ConnectionType3.WIFI);

    private final ConnectionType3 connectionType;

    ConnectionKind(ConnectionType3 connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Returns the category fixed at construction; for example, Mobile4G returns MOBILE.
     */
    public final ConnectionType3 getNetworkType() {
        return this.connectionType;
    }
}
