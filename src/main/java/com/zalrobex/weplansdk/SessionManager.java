package com.zalrobex.weplansdk;

/**
 * Session activity and its observers; updateStatus sets the current activity.
 */
public interface SessionManager {

    void init();

    void addListener(SessionObserver listener);

    void removeListener(SessionObserver listener);

    void updateStatus(DetectedActivityType status);

    /**
     * Saves the recognized activity as the current one.
     */
    default void save(DetectedActivityType status) {
        updateStatus(status);
    }

}
