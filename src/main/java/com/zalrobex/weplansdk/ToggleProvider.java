package com.zalrobex.weplansdk;

/**
 * Supplies the toggles to use for on and off.
 */
public interface ToggleProvider {
    Toggleable getOn();
    Toggleable getOff();
}
