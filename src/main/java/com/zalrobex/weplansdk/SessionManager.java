package com.zalrobex.weplansdk;

/**
 * Session activity and its observers; setActivity sets the current activity.
 */
public interface SessionManager {

    void init();

    void addObserver(StateListener observer);

    void removeObserver(StateListener observer);

    void setActivity(DetectedActivityType activity);

}
