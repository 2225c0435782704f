package com.zalrobex.weplansdk;

/**
 * Defines a boolean flag
 */
public interface FlagProvider {
    /**
     * Implementations decide the condition; AlwaysTrueFlag always returns true.
     */
    boolean isEnabled();
}
