/*
 * Single-method interface that reports as a boolean whether something is active.
 */
package com.zalrobex.weplansdk;

public interface StateFlag {
    boolean isActive();
}
