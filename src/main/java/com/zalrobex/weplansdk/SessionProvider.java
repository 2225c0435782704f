/*
 * Returns the current session as a detected activity type.
 */
package com.zalrobex.weplansdk;

public interface SessionProvider {

    DetectedActivityType getSession();

}
