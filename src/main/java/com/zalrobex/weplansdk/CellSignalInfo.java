/*
 * Exposes a cell's id, its identity and its signal strength together.
 */
package com.zalrobex.weplansdk;

public interface CellSignalInfo {
    long getCellId();

    CellIdentity4 getCellIdentity();

    CellSignal getSignalStrength();
}
