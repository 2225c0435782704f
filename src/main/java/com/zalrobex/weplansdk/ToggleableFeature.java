/*
 * EventSource of ActivityRecognitionSnapshot events that can be switched off with disable and back
 * on with enable.
 */
package com.zalrobex.weplansdk;

public interface ToggleableFeature extends EventSource<ActivityRecognitionSnapshot> {
    void disable();

    void enable();
}
