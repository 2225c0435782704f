/*
 * Describes sensor sampling by a maximum delay, a list of sensor names and a sampling period. It
 * also supplies a shared default that samples three sensors.
 */
package com.zalrobex.weplansdk;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SensorConfig {
    long getMaxDelay();

    List getSensorNames();

    long getSamplingPeriod();

    final class DefaultSensorConfig implements SensorConfig {

        public static final DefaultSensorConfig INSTANCE = new DefaultSensorConfig();

        private DefaultSensorConfig() {
        }

        @Override
        public long getMaxDelay() {
            // 20000 ms, which is ten times the default sampling period of 2000 ms.
            return 20000L;
        }

        @Override
        public List getSensorNames() {
            // Builds a new list on every call from the Android sensor type strings for the
            // accelerometer, proximity and light sensors.
            return CollectionsKt.listOf(new String[]{
                    "android.sensor.accelerometer",
                    "android.sensor.proximity",
                    "android.sensor.light"});
        }

        @Override
        public long getSamplingPeriod() {
            return 2000L;
        }
    }
}
