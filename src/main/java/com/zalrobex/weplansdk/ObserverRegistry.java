package com.zalrobex.weplansdk;

/**
 * Adds and removes inferred-mobility listeners.
 */
public interface ObserverRegistry {
    void addMobilityListener(StateListener inferredMobilityListener);

    void removeMobilityListener(StateListener inferredMobilityListener);
}
