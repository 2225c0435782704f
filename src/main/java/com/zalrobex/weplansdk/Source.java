/*
 * Reports the SIM type of a source through a single getter.
 */
package com.zalrobex.weplansdk;

public interface Source {

    SimType getSimType();
}
