/*
 * Reads a connection's SIM slot index from its SIM info, with the public getter only forwarding to
 * a private reader.
 */
package com.zalrobex.weplansdk;

public abstract class SimSlotUtil {

    public static final int getSlotIndex(ConnectionDelegates connectionDelegates) {
        return readSlotIndex(connectionDelegates);
    }

    private static final int readSlotIndex(ConnectionDelegates connectionDelegates) {
        return connectionDelegates.getSimInfo().getSlotIndex();
    }
}
