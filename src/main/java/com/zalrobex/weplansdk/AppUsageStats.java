package com.zalrobex.weplansdk;

/**
 * Traffic counters plus app usage, launch counts and idle durations in milliseconds.
 */
public interface AppUsageStats extends TrafficCounters {
    long getAppHostForegroundDurationInMillis();
    int getAppHostLaunches();
    long getDurationInMillis();
    long getIdleStateDeepDurationMillis();
    long getIdleStateLightDurationMillis();
}
