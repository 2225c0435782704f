package com.zalrobex.weplansdk;

/**
 * Exposes the current state as a StateFlag; callers read isActive from it.
 */
public interface StateProvider {
    StateFlag getState();
}
