/*
 * Reports minimum, maximum, average and total durations, all in milliseconds.
 */
package com.zalrobex.weplansdk;

public interface ElapsedStats {
    long getMinMillis();

    long getMaxMillis();

    long getAverageMillis();

    long getTotalMillis();
}
