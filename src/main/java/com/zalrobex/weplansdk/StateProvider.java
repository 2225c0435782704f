package com.zalrobex.weplansdk;

/**
 * Exposes the current state (a StateFlag, a ToggleState, ...).
 */
public interface StateProvider<T> {
    T getState();
}
