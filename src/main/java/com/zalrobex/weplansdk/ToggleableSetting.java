/*
 * An event source of alarm types that can be switched on or off.
 */
package com.zalrobex.weplansdk;

public interface ToggleableSetting extends EventSource<AlarmType> {
    void setEnabled(boolean shouldBeEnabled);
}
