package com.zalrobex.weplansdk;

/**
 * Incoming and outgoing byte counts are kept separate.
 */
public interface TrafficCounters {
    long getBytesIn();
    long getBytesOut();
}
