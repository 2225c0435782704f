/*
 * Keeps traffic usage rows keyed by RLP id, connection type and date. It can create, fetch and add
 * to a row and update the row's analytics part. It can also list rows in a time range for all
 * connection types or just one, list rows older than a given time, and delete the rows it is
 * given.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface TrafficUsageDao {

    void addUsage(TrafficUsage trafficUsage, int event, long bytesGen, long bytesSync, long bytesAnalytics, long bytesAnalyticsSync);

    TrafficUsage get(String rlpId, int connectionType, long dateInMillis);

    void updateAnalyticsUsage(TrafficUsage trafficUsage);

    TrafficUsage create(String rlpId, long dateInMillis, int connectionType);

    List<TrafficUsage> getPeriod(String rlpId, long start, long end);

    List<TrafficUsage> getPeriod(String rlpId, int connectionType, long start, long end);

    List<TrafficUsage> getDataBefore(long startInMillis);

    void delete(List<TrafficUsage> db);
}
