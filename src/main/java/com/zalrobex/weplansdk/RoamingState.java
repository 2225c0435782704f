/*
 * Reports whether the device is roaming and whether it is connected.
 */
package com.zalrobex.weplansdk;

public interface RoamingState {
    boolean isRoaming();

    boolean isConnected();
}
