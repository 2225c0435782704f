/*
 * Single-method interface that supplies the current TrafficCounters through getTraffic.
 */
package com.zalrobex.weplansdk;

public interface TrafficProvider {
    TrafficCounters getTraffic();
}
