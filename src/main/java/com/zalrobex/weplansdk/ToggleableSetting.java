package com.zalrobex.weplansdk;

public interface ToggleableSetting extends EventSource {
    /**
     * Switches this setting on or off.
     */
    void setEnabled(boolean shouldBeEnabled);
}
