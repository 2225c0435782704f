/*
 * Snapshot of screen, lock, charging, battery, power-save and temperature state, together with a
 * timestamp, a uuid, an orientation and a rooted flag.
 */
package com.zalrobex.weplansdk;

public interface ScreenStateInfo {
    boolean isCharging();

    String getDeviceName();

    boolean isScreenOn();

    QualityLevel getBatteryState();

    int getBatteryLevel();

    SdkWorkMode getPowerSaveMode();

    int getTemperature();

    boolean isLocked();

    String getOrientation();

    long getTimestamp();

    String getUuid();

    boolean isRooted();
}
