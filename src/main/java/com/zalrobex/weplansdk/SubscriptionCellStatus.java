/*
 * Per-subscription cell state: coverage, identity, a boxed subscription id, and data-enabled and
 * service-supported flags.
 */
package com.zalrobex.weplansdk;

public interface SubscriptionCellStatus {

    CoverageType2 getCellCoverage();
    CellIdentity4 getCellIdentity();
    Integer getSubscriptionId();
    boolean isCellDataEnabled();
    boolean isServiceSupported();
}
