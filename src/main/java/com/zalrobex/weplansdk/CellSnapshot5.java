/*
 * Pairs a cell identity with the timestamp inherited from Timestamped.
 */
package com.zalrobex.weplansdk;

public interface CellSnapshot5 extends Timestamped {

    CellIdentity4 getCellIdentity();
}
