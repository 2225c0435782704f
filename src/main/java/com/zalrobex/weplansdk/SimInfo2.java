package com.zalrobex.weplansdk;

/**
 * Slot index and relation line plan id of one SIM.
 */
public interface SimInfo2 {
    int getSlotIndex();

    String getRelationLinePlanId();
}
