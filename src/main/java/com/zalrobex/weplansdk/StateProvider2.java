/*
 * Returns the current toggle state through a single getter.
 */
package com.zalrobex.weplansdk;

public interface StateProvider2 {

    ToggleState2 getState();
}
