package com.zalrobex.weplansdk;

/**
 * Adds a limited cell view and a coverage check on top of TriggerSnapshot.
 */
public interface CellEnvironment extends TriggerSnapshot {

    CellSnapshot2 getLimitedCellEnvironment();

    boolean isLatestCoverageOnCell();
}
