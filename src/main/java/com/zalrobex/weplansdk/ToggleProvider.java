package com.zalrobex.weplansdk;

/**
 * Supplies the toggles to use for on and off.
 */
public interface ToggleProvider {
    Toggleable getOn();
    Toggleable getOff();

    /**
     * The starting policy of the SDK registration manager.
     */
    FlagProvider getPolicy();

    /**
     * The starting policy of the temporal id synchronizer.
     */
    FlagProvider getCurrentPolicy();
}
