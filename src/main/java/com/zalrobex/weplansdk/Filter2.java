package com.zalrobex.weplansdk;

/**
 * Answers whether something can handle the given SIM subscription, cell status and SDK settings.
 */
public interface Filter2 {
    boolean canHandle(SimSubscription2 simSubscription, CellStatus2 cellStatus, SdkSettings2 sdkSettings);
}
