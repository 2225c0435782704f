/*
 * Single-method interface that exposes the current ScreenState through getScreenState.
 */
package com.zalrobex.weplansdk;

public interface ScreenStateSource {
    ScreenState getScreenState();
}
