/*
 * A callback that receives the detected activity type when the state changes.
 */
package com.zalrobex.weplansdk;

public interface StateListener {

    void onStateChanged(DetectedActivityType type);

}
