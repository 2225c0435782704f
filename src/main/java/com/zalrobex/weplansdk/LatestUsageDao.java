/*
 * A repository that fetches the latest data for a subscription, time, step and chart scan type.
 */
package com.zalrobex.weplansdk;

public interface LatestUsageDao extends SdkRepository {

    CellDataProvider getLatest(SimSubscription2 subscription, long now, long getLatestResponseMillis, long step, String chartScanType);

}
