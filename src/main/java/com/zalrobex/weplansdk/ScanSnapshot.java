/*
 * A read-only view of a scan. It covers serving and neighbour cells, the Wi-Fi list, timing,
 * error, level and size, download, upload and overall traffic statistics, and network and profile
 * names.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell;

import java.util.List;

public interface ScanSnapshot {

    List getCells();

    List getWifiList();

    long getTimestamp();

    RequestError getError();

    int getLevel();

    Cell getCell();

    int getSize();

    long getDurationMillis();

    TrafficStats2 getDownloadStats();
    TrafficStats2 getUploadStats();

    long getCreationTime();

    TrafficStats2 getTrafficStats();

    Cell getNeighbourCell();

    String getNetworkName();
    String getProfileName();

    long getLastUpdate();

    List getNeighbourCells();

}
