/*
 * Single-method interface that reports the current ScreenState through getState.
 */
package com.zalrobex.weplansdk;

public interface PowerStateProvider {
    ScreenState getState();
}
