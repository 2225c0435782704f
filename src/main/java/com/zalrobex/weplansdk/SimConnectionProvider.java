package com.zalrobex.weplansdk;

/**
 * Supplies the current network connection status of a SIM.
 */
public interface SimConnectionProvider {

    SimNetworkInfo getSimConnectionStatus();
}
