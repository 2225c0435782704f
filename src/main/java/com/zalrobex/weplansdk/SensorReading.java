/*
 * One sensor reading made of an accuracy, a value array and a timestamp.
 */
package com.zalrobex.weplansdk;

public interface SensorReading {
    int getAccuracy();

    float[] getValues();

    long getTimestamp();
}
