/*
 * Traffic for one connection: bytes generated and synced, analytics bytes generated and synced,
 * and two event counts.
 */
package com.zalrobex.weplansdk;

public interface TrafficUsage {

    ConnectionType3 getConnection();
    long getBytesGen();
    long getBytesSync();
    long getBytesAnalyticsGen();
    long getBytesAnalyticsSync();
    int getEventCount();
    int getEventAnalyticsCount();
}
