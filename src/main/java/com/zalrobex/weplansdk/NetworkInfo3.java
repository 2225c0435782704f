/*
 * Exposes the attributes of a network entry, from its name and addresses through frequency and
 * channel to reporting mode and speed.
 */
package com.zalrobex.weplansdk;

public interface NetworkInfo3 {

    SensorType getType();

    String getName();

    String getMacAddress();

    String getIpAddress();

    int getLevel();

    float getAccuracy();

    int getPriority();

    int getFrequency();

    int getBandwidth();

    int getChannel();

    ReportingMode getReportingMode();

    float getRatio();

    float getSpeed();
}
