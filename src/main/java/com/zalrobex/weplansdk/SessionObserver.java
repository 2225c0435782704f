/*
 * Notified with the detected activity when the session's activity changes.
 */
package com.zalrobex.weplansdk;

public interface SessionObserver {

    void onChanged(DetectedActivityType activity);

}
